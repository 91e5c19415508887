// Stand-in for the Play Store's billing service (a billing service is not rebuilt): products and
// prices from catalogue.json, no purchases owned at first, and every buy answered unpaid (the user
// cancelled).
package com.jalvenex.host;

import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBilling extends IInAppBillingService.Stub {
    protected static final String TAG = "PlayStoreBilling";
    protected final JSONObject catalogue;
    /** Owned purchases' data by purchase token; billing calls come from any thread. */
    protected final Map<String, String> owned = Collections.synchronizedMap(new LinkedHashMap<>());

    public PlayStoreBilling() throws JSONException {
        catalogue = new JSONObject(Host.resource("/catalogue.json"));
    }

    /** The catalogue's product ids, as a game hands them to startSession. */
    public String productIds() {
        ArrayList<String> ids = new ArrayList<>();
        catalogue.keys().forEachRemaining(ids::add);
        return String.join(";", ids);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return (apiVersion >= 3 && type.equals("inapp")) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (catalogue.has(sku)) {
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", catalogue.getString(sku)).toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle answer = response(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Log.i(TAG, "buy " + sku + ": unpaid, the user cancelled");
        // The real service answers with a BUY_INTENT pending intent that opens the purchase
        // screen, but this stub returns no intent, only the cancelled code.
        return response(1);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = response(0);
        // The real service also returns the item and signature lists, but this stub gives only the
        // data list and ignores continuationToken.
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Log.i(TAG, "consume " + purchaseToken);
        return (owned.remove(purchaseToken) != null) ? 0 : 8;
    }

    protected static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }
}
