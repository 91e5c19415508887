/*
 * Keeps all in-app billing state in static fields and drives the billing helper through its
 * lifecycle. onCreate must run first to store the activity. startSession then builds the helper
 * with the assembled public key and sets it up; on success it queries the inventory for the
 * configured product ids, caches it and may consume owned items. isProductsAvailable and
 * getProductPrice read only that cached inventory, so they give false or "" until the asynchronous
 * query has finished. launchPurchaseFlow fetches a payload from IAPVerifyCenter, starts the
 * purchase and reports the outcome through Gateway's native callbacks, and onDestroy disposes the
 * helper and clears the state.
 */
package com.jalvenex.InAppPurchase;

import android.app.Activity;
import android.content.Intent;

import com.jalvenex.AppSerenity.Config;
import com.jalvenex.JalvenexLibs;
import com.jalvenex.InAppPurchase.util.IabHelper;
import com.jalvenex.InAppPurchase.util.IabResult;
import com.jalvenex.InAppPurchase.util.Inventory;
import com.jalvenex.InAppPurchase.util.Purchase;
import com.jalvenex.InAppPurchase.util.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Core {
	/**
	 * When true, owned items found by the inventory query and each verified new purchase are
	 * consumed right away, so the same product can be bought again.
	 */
	private static boolean _isAutoConsumePurchases = true;
	/**
	 * Product ids from the last non-empty startSession call; an empty argument reuses this list
	 * instead of clearing it.
	 */
	private static List<String> ALL_PRODUCTS_IDS = new ArrayList<String>();
	private static IabHelper _iapHelper = null;
	private static Activity _activity = null;
	private static Inventory _inventory = null;
	
	public static void onCreate(Activity pActivity) {
		LOG("onCreate");
		_activity = pActivity;
    }
	
	/**
	 * Forwards the result so the helper can finish a pending purchase flow; returns false when
	 * there is no helper, when the helper did not handle the request, or when it throws.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = false;
		try {
			LOG("onActivityResult("+requestCode+","+resultCode+","+data);
			 if (_iapHelper != null) {
				 result = _iapHelper.handleActivityResult(requestCode, resultCode, data);
			 }
		} catch(Exception e) {}
		return result;
	}
	
	public static void onDestroy() {
		try {
			LOG("onDestroy");
			if (_iapHelper != null) {
				_iapHelper.dispose();
			}
		} catch(Exception e) {}
		// With the helper reference cleared, pending callbacks that test _iapHelper for null
		// return early instead of using a disposed helper.
		_inventory = null;
	   	_activity = null;
		_iapHelper = null;
	}
	
	
	
	
	
	public static void startSession(String pProductIds) {
		LOG("startSession ("+pProductIds+")");
		try {
			// For example "gold;silver" becomes [gold, silver]; String.split drops trailing empty
			// strings, so "gold;" gives one id. A null argument throws here and is swallowed, so
			// nothing is set up.
			if (!pProductIds.equals("")) {
				ALL_PRODUCTS_IDS = new ArrayList<String>(Arrays.asList(pProductIds.split(";")));
				LOG("startSession > Added ALL_PRODUCTS_IDS data. Count="+ALL_PRODUCTS_IDS.size());
			}
			
			if (ALL_PRODUCTS_IDS.size() == 0) {
				LOG("startSession > No ALL_PRODUCTS_IDS data. Exit!");
				return;
			}
			
			// Without an activity from onCreate no helper is created, so purchases and queries
			// stay unavailable.
			if (_activity != null) {
				LOG("_iapHelper Create & StartSetup");
				_iapHelper = new IabHelper(_activity, getPublicKey());
				_iapHelper.enableDebugLogging(JalvenexLibs.LOG_ENABLED, "InAppPurchase:IabHelper");
				 _iapHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					 public void	onIabSetupFinished(IabResult result) 
					 {
					 	try {
					 		LOG("onIabSetupFinished");
							if (!result.isSuccess()) {
							    // Oh noes, there was a problem.
							    LOG("onIabSetupFinished:ERROR: Problem setting up in-app billing: " + result);
							    return;
							}
							// Have we been disposed of in the meantime? If so, quit.
							if (_iapHelper == null) return;
							
							// IAB is fully set up. Now, let's get an inventory of stuff we own.
							LOG("onIabSetupFinished: Successful. Querying inventory.");
							// The inventory result arrives later in mGotInventoryListener, which
							// fills _inventory.
							_iapHelper.queryInventoryAsync(true, ALL_PRODUCTS_IDS, mGotInventoryListener);
					 	} catch(Exception e) {}
				}});
			}
		} catch(Exception e) {}
    }
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	   @Override
	    public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
	    {
		try {LOG("onQueryInventoryFinished: Query inventory finished.");                    
	            // A null helper means onDestroy ran while the query was pending.
	            if (_iapHelper == null) return;
	            if (result.isFailure()) {
	            	LOG("onQueryInventoryFinished:ERROR: Failed to query inventory: " + result);
	                return;
	            }
	            
	            LOG("onQueryInventoryFinished: Query inventory was successful.");
	            _inventory = inventory;
	            if (_isAutoConsumePurchases == true) 
	            {
	            	try {
	            		List <String> skusList = inventory.getAllOwnedSkus();
	            		// Each owned sku is consumed asynchronously; the result is only logged by
	            		// mConsumeFinishedListener.
	            		for (String sku : skusList) 
	                	{
	            			if (_inventory.hasPurchase(sku) == true) {
	            				_iapHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
	            			}
	                	}
	            	} catch(Exception e) {}
	            }
		} catch(Exception e) {}
	    }
	};
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		   @Override
		   public void onConsumeFinished(Purchase purchase, IabResult result) 
		   {
		       LOG("mConsumeFinishedListener: Consumption finished. Purchase: " + purchase + ", result: " + result);
		   }
		};
		
	
	/**
	 * True only after an inventory has been cached and it reports at least one sku.
	 */
	public static boolean isProductsAvailable() {
		boolean isAvailable = false;
		LOG("isProductsAvailable");
		try {
			if (_inventory != null) {
				int skuCount = _inventory.getSkuCount();
				LOG("isProductsAvailable. skuCount="+skuCount);
				if (skuCount > 0) {
					isAvailable = true;
				}
			}
		} catch(Exception e) {}
		return isAvailable;
	}
	
	
	/**
	 * Returns "" when no inventory is cached yet, when the product has no details, or on any
	 * exception; otherwise the details' friendly price.
	 */
	public static String getProductPrice(String productId) {
		LOG("getProductPrice: "+productId);
		String price = "";
		try {
			if (_inventory == null) {		
				return price;
			}
			SkuDetails skuDetails = _inventory.getSkuDetails(productId);
			if (skuDetails != null) {
				price = skuDetails.getFriendlyPrice();
			}
		} catch(Exception e) {}
		return price;
	}
	

	/**
	 * True only means the flow was started; the final outcome arrives later through Gateway's
	 * native notifications. The payload request blocks this thread on a network call before the
	 * helper is even checked, and a null activity throws here, which also returns false.
	 */
	public static boolean launchPurchaseFlow(String productId) {
		try {
			LOG("launchPurchaseFlow: "+productId);
			String payload = IAPVerifyCenter.generatePayload(_activity.getPackageName(), productId);
			if (payload == null) {
				LOG("launchPurchaseFlow: ERROR: Cannot generate payload");
				return false;	
			}
			
			if (_iapHelper == null) {
				LOG("launchPurchaseFlow: ERROR: _iapHelper is null");
				return false;
			}
			
			// 10001 is the request code that onActivityResult later hands back to the helper.
			_iapHelper.launchPurchaseFlow(_activity, productId, 10001, new IabHelper.OnIabPurchaseFinishedListener() {
				
				@Override
				public void onIabPurchaseFinished(IabResult result, Purchase purchase)
				{
					if (execOnIabPurchaseFinishedLogic(result, purchase) == true) {
						Gateway.notifyPurchaseDidSuccessComplete();
					} else {
						Gateway.notifyPurchaseDidFailed();
					}
					
				}
			}, payload);
			
			return true;
		} catch(Exception e) {}
        return false;
    }
	
	/**
	 * True only when the helper is still alive, the result succeeded and the server confirmed the
	 * payload; only then is the purchase consumed, if auto-consume is on.
	 */
	static boolean execOnIabPurchaseFinishedLogic(IabResult result, Purchase purchase) {
		LOG("mPurchaseFinishedListener: Purchase finished: " + result + ", purchase: " + purchase);
        // if we were disposed of in the meantime, quit.
        if (_iapHelper == null) return false;

        if (result.isFailure()) {
            LOG("mPurchaseFinishedListener: Error purchasing: " + result);
            return false;
        } else if (!verifyDeveloperPayload(purchase)) {
        	LOG("mPurchaseFinishedListener: Error purchasing. Authenticity verification failed.");
            return false;
        }
		LOG("mPurchaseFinishedListener: Purchase successful.");
        if (_isAutoConsumePurchases == true) 
        {
        	_iapHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
        return true;
    }
	
	static boolean verifyDeveloperPayload(Purchase p) {
        LOG("verifyDeveloperPayload: "+p.toString());
        // Blocks the caller until the confirm request to the server completes.
        return IAPVerifyCenter.verifyPurchase(p);
    }
	
	protected static Activity activity() {
		return _activity;
	}
	
	
	/* Helpers */	
	private static String getPublicKey() {
    	// Key parts are joined in order: part 1, J, part 2, J, part 3.
    	return Config.GooglePublicKey1 +Config.GooglePublicKeyJ 
    		  +Config.GooglePublicKey2 +Config.GooglePublicKeyJ
    		  +Config.GooglePublicKey3;
    }
	private static void LOG(String log) {
		JalvenexLibs.LOG("InAppPurchase", log);
	}
	
	
}
