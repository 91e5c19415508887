/*
 * Talks to a verification server in two steps: init before a purchase to obtain a developer
 * payload, and confirm afterwards to check it. Each call builds a URL whose build parameter is a
 * timestamp plus a random number, runs an AsyncTask and blocks on its result with get(). Every
 * exception becomes null or false, so callers only need to test the return value.
 */
package com.jalvenex.InAppPurchase;

import com.jalvenex.InAppPurchase.util.Purchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class IAPVerifyCenter {

	final static String REQUEST_URL_INIT = "http://dev.store-backend.example/store/directVerifyProduct?step=init";
	final static String REQUEST_URL_CONFIRM = "http://dev.store-backend.example/store/directVerifyProduct?step=confirm";
	
	public static String generatePayload(String packageName, String productId) {
		try {	
			// get time
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			Date dateObj = new Date();
			String time = dateFormat.format(dateObj);
			// get random
			Random rand = new Random();
			// The suffix is a random number from 0 to 999998, appended after the
			// yyyy-MM-dd-HH-mm-ss timestamp.
			time += "-"+String.valueOf(rand.nextInt(999999));
			// get request url
			String requestUrl = REQUEST_URL_INIT+"&build="+time;
			
			IAPVerifyCenter_GetPayload genPayloadTask = new IAPVerifyCenter_GetPayload();
			genPayloadTask.execute(requestUrl, packageName, productId);
			
			// get() blocks the calling thread until the background request finishes.
			String payload = genPayloadTask.get();
			// Null from the task means the request failed or the body was rejected.
			if (payload == null) {
				return payload;
			}
			// If payload is not empty -> give it back
			if (payload.equals("") == false) {
				return payload;
			}
			// Empty payload is an error
			return null;
		} catch (CancellationException e) {
			return null;
		} catch (ExecutionException e) {
			return null;
		} catch (InterruptedException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sends the payload stored in the purchase together with the purchase's string form; returns
	 * the task's verdict.
	 */
	public static boolean verifyPurchase(Purchase purchase) {
		try {	
			// get time
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			Date dateObj = new Date();
			String time = dateFormat.format(dateObj);
			// get random
			Random rand = new Random();
			time += "-"+String.valueOf(rand.nextInt(999999));
			// get request url
			String requestUrl = REQUEST_URL_CONFIRM+"&build="+time;
			String payload = purchase.getDeveloperPayload();
			String paymentObj = purchase.toString();
			
			IAPVerifyCenter_Verify verifyTask = new IAPVerifyCenter_Verify();
			verifyTask.execute(requestUrl, payload, paymentObj);
			
			return verifyTask.get().booleanValue();
		} catch (CancellationException e) {
			return false;
		} catch (ExecutionException e) {
			return false;
		} catch (InterruptedException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
}
