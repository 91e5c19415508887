/*
 * Background task that POSTs "payload:purchaseString" to the given confirm URL. Params are read in
 * the order URL, payload, purchase string. The purchase counts as verified only when the status is
 * 200 and the body exactly equals getPayloadCrc(payload); any other status or any exception gives
 * false.
 */
package com.jalvenex.InAppPurchase;

import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class IAPVerifyCenter_Verify extends AsyncTask<String, Void, Boolean>   {
	final static String TAG = "InAppPurchases.Verify";
	
	@Override
	protected Boolean doInBackground(String... params) {
		HttpURLConnection con = null;
		Boolean isVerified = false;
		 
		try {
			String requestUrl = params[0];
			String payload = params[1];
			String purchaseStr = params[2];
			// request purchase verification
			con = HelperConnection.createHttpURLConnection(requestUrl);
			// Connect and read each time out after 30 seconds.
			HelperConnection.setReadAndConnectTimeout(con, 30000, 30000);
			HelperConnection.setRequestMethod(con, "POST");
			HelperConnection.connect(con);
			HelperConnection.sendRequest(con, (payload+":"+purchaseStr).getBytes("UTF-8"));

			if (HelperConnection.getResponseCode(con) == HttpURLConnection.HTTP_OK) {
				String response = new String(HelperConnection.getResponseContent(con));
				// A null payload throws in getPayloadCrc; the exception is caught and the result
				// is false.
				if (response.equals(getPayloadCrc(payload))) {
					isVerified = true;
				} else {
					isVerified = false;
				}
			}
			HelperConnection.disconnect(con);
		}
		catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Failed to verifyPurchase: "+e.toString());
			isVerified = false;
			return isVerified;
		}
		catch (Exception e) { 
			Log.e(TAG, "Failed to verifyPurchase: "+e.toString());
			isVerified = false;
			return isVerified;
		}
		if (isVerified == false) {
			Log.e(TAG, "Failed to verifyPurchase");
		}
		return isVerified;
	}
	
	/**
	 * Removes 0, 2, 4, 6, 8, a, c and e first, then maps 1 to 2, 5 to 7, b to f and d to a.
	 * Because removal runs first, the new 2s and as survive. For example "a1d0" loses 0 and a to
	 * give "1d", then becomes "2a".
	 */
	protected static String getPayloadCrc(String payload) {
		String result = payload;
		result = result.replace("0", "");
		result = result.replace("2", "");
		result = result.replace("4", "");
		result = result.replace("6", "");
		result = result.replace("8", "");
		result = result.replace("a", "");
		result = result.replace("c", "");
		result = result.replace("e", "");
		result = result.replace("1", "2");
		result = result.replace("5", "7");
		result = result.replace("b", "f");
		result = result.replace("d", "a");
		return result;
	}

}
