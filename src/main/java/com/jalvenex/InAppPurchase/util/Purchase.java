package com.jalvenex.InAppPurchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, made from the billing service's purchase JSON.
 */
public class Purchase {
	String mSku;
	String mDeveloperPayload;
	String mToken;
	String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() { return mSku; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getToken() { return mToken; }

	// The purchase JSON, as the store backend verifies it
	public String toString() { return mOriginalJson; }
}
