/*
 * Background task that POSTs "package:product:requestId" to the given init URL and returns the
 * response body as the payload. Params are read in the order URL, package name, product id. Any
 * non-200 status, a body shorter than 30 characters, or an exception gives null.
 */
package com.jalvenex.InAppPurchase;

import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Random;

public class IAPVerifyCenter_GetPayload extends AsyncTask<String, Void, String>   {
	final static String TAG = "InAppPurchases.Payload";
	
	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection con = null;
		String payload = null;
		 
		try {
			String requestUrl = params[0];
			String packageName = params[1];
			String productId = params[2];
			String requestId = "";
			// generate random request id
			Random rand = new Random();
			// Request id is 64 random decimal digits, each 0 to 9.
			for(int i=0;i<64;++i) {
				requestId += rand.nextInt(10);
			}
			// request payload generation
			con = HelperConnection.createHttpURLConnection(requestUrl);
			// Connect and read each time out after 15 seconds.
			HelperConnection.setReadAndConnectTimeout(con, 15000, 15000);
			HelperConnection.setRequestMethod(con, "POST");
			HelperConnection.connect(con);
			HelperConnection.sendRequest(con, (packageName+":"+productId+":"+requestId).getBytes("UTF-8"));

			if (HelperConnection.getResponseCode(con) == HttpURLConnection.HTTP_OK) {
				payload = new String(HelperConnection.getResponseContent(con));
				// Reject too short responses
				if (payload.length() < 30) {
					payload = null;
				}
			}
			HelperConnection.disconnect(con);
			
			if (payload != null) {
				if (payload.equals("")) {
					payload = null;
				}
			}
			// Verify that we get payload for returning
			if (payload != null) {
				return payload;
			}
		}
		catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Cannot generate generatePayload: "+e.toString());
			return null;
		}
		catch (Exception e) { 
			Log.e(TAG, "Cannot generate generatePayload: "+e.toString());
			return null;
		}
		// Reached only when no usable payload was produced, so this returns null.
		Log.e(TAG, "Cannot generate generatePayload");
		return payload;
	}

}
