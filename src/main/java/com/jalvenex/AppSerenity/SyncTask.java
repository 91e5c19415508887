/*
 * Runs one background POST to the sync URL given as the first argument, sending the app id,
 * package name, version and three random keys. On the UI thread it then checks that the JSON reply
 * has a "success" status and three checksums that match values recomputed from those keys. Only
 * then does it pass the reply to Sync.executeParseResult. The keys are kept in fields so
 * onPostExecute recomputes from the same values doInBackground sent, and any failure along the way
 * ends in executeParseResult(null).
 */
package com.jalvenex.AppSerenity;

import android.os.AsyncTask;
import android.util.Log;

import com.jalvenex.JalvenexLibrary.Application;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class SyncTask extends AsyncTask<String, Void, String> {

	static final String TAG = "SyncTask";
	
	/**
	 * Shared between doInBackground, which sends them, and onPostExecute, which derives the
	 * expected checksums from them; each is in 0..999999998.
	 */
	protected int   key1;
	protected int   key2;
	protected int   key3;
	 
	@Override
	protected String doInBackground(String... args) {
		
		String syncResult = null;
		String response = "";
		
		String appBundle = Config.ApplicationPackageName;
		// Used when the library lookup throws; note that the library's own fallback is "x", not
		// "x.x".
		String appVersion = "x.x";
		try { appVersion = Application.getApplicationVersion(); } catch (Exception e) {}
		
		String buildNumber;
		try {
			// Build value is a timestamp, then "-", then a random number below 999999; if
			// formatting throws, only the random number is used.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			buildNumber = dateFormat.format(new Date());
			buildNumber += "-"+String.valueOf(new Random().nextInt(999999));
		} catch (Exception e) { buildNumber = String.valueOf(new Random().nextInt(999999)); }

		HttpURLConnection con = null;
		try {
			// The build value is appended with "&", so args[0] must already carry a query string.
			String url = args[0]+"&build="+buildNumber;
		
			// Fresh keys for each request; they must be set before the body is built and stay
			// unchanged until onPostExecute reads them.
			SecureRandom keyRandom = new SecureRandom();
			key1 = keyRandom.nextInt(999999999);
			key2 = keyRandom.nextInt(999999999);
			key3 = keyRandom.nextInt(999999999);
			con = SyncConnection.createHttpURLConnection(url);
			SyncConnection.setReadAndConnectTimeout(con, 30000, 30000);
			SyncConnection.setRequestMethod(con, "POST");
			SyncConnection.connect(con);
			// The body is form-style key=value pairs joined without URL-encoding, then sent as
			// UTF-8 bytes.
			String requestData = "";
			requestData += "appkey="+Config.AppSerenity_appId;
			requestData += "&appbundle="+appBundle;
			requestData += "&appversion="+appVersion;
			requestData += "&key1="+String.valueOf(key1);
			requestData += "&key2="+String.valueOf(key2);
			requestData += "&key3="+String.valueOf(key3);
			SyncConnection.sendRequest(con, requestData.getBytes("UTF-8"));
			// A non-200 reply leaves response as "", while an exception leaves syncResult null;
			// onPostExecute rejects both.
			if (SyncConnection.getResponseCode(con) == HttpURLConnection.HTTP_OK) {
				response = new String(SyncConnection.getResponseContent(con));
			}

			syncResult = response;
		} catch (UnsupportedEncodingException ex) { Log.e(TAG, "Failed sync: " + ex.toString()); }
		catch (Exception ex) { Log.e(TAG, "Failed sync: " + ex.toString()); }
		finally { if (con != null) SyncConnection.disconnect(con); }
		return syncResult;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// Both null (exception) and empty (non-200) replies go to the catch, which reports
			// failure through executeParseResult(null).
			if (result == null || result.equals("")) throw new Exception("Bad response");
			// Response is good
			LOG("onPostExecute:Response:"+result);
			JSONObject responseJSON = new JSONObject(result);
			if (responseJSON == null) throw new Exception("Bad JSON data");
			if (!responseJSON.has("status")) throw new Exception("Bad status");
			if (!responseJSON.getString("status").equals("success")) throw new Exception("Bad status");
			// Check CRC
			if (!responseJSON.has("crc1") || !responseJSON.has("crc2") || !responseJSON.has("crc3")) throw new Exception("Failed to get CRC value");
			// Each term reduces a key by a modulus and scales it, and the largest possible sums
			// (about 1.05e9, 1.35e9 and 0.15e9) stay below Integer.MAX_VALUE, so there is no
			// overflow. Example: key1=836562, key2=0, key3=0 gives crc1 = 1*815 = 815.
			int crc1 = (key1 % 836561) * 815 + (key2 % 371612) * 912 + (key3 % 231144) * 123;
			if (crc1 != responseJSON.getInt("crc1")) throw new Exception("Failed CRC1");
			int crc2 = (key1 % 423423) * 129 + (key2 % 921678) * 721 + (key3 % 761236) * 823;
			if (crc2 != responseJSON.getInt("crc2")) throw new Exception("Failed CRC2");
			int crc3 = (key1 % 156342) * 512 + (key2 % 121366) * 231 + (key3 % 175323) * 212;
			if (crc3 != responseJSON.getInt("crc3")) throw new Exception("Failed CRC3");
			// SUCCESS
			Sync.executeParseResult(responseJSON);
		}
		catch (Exception ex) {
			// JSON parse errors and a non-numeric crc field also land here, so every rejection is
			// reported the same way.
			LOG("Error: "+ex.toString());
			Sync.executeParseResult(null);
		}
	}

	protected void LOG(String text) { Sync.LOG("Sync:Task", text); }
	
}
