package com.jalvenex.InAppPurchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details, made from the billing service's details JSON.
 */
public class SkuDetails {
	String mSku;
	String mPrice;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.optString("productId");
		mPrice = o.optString("price");
	}

	public String getSku() { return mSku; }

	// The price as the store shows it, currency included
	public String getFriendlyPrice() { return mPrice; }
}
