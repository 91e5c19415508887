package com.jalvenex.InAppPurchase;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.jalvenex.AppSerenity.Config;
import com.jalvenex.example.ExampleActivity;
import com.jalvenex.example.ExampleStart;
import com.jalvenex.host.CppSide;
import com.jalvenex.host.Host;
import com.jalvenex.host.PlayStoreBilling;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
    private static final int PURCHASE_REQUEST_CODE = 10001;

    /** The Play Store answering paid: the purchase signed with the test's key. */
    static class PaidBilling extends PlayStoreBilling {
        final KeyPair signingKeys;
        Intent purchaseResult;

        PaidBilling(KeyPair signingKeys) throws Exception {
            this.signingKeys = signingKeys;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            try {
                String data = new JSONObject().put("productId", sku).put("developerPayload", developerPayload)
                        .put("purchaseToken", "token-" + sku).toString();
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(signingKeys.getPrivate());
                signature.update(data.getBytes(UTF_8));
                owned.put("token-" + sku, data);
                purchaseResult = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                        .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Bundle answer = response(0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }
    }

    private static KeyPair newKeys() throws Exception {
        return KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    private static ActivityController<ExampleActivity> launch(PlayStoreBilling billing) throws Exception {
        CppSide.reset();
        Host.start(billing);
        return ExampleStart.launch(billing);
    }

    /** The public key, as a game splits it over the Config fields. */
    private static void setPublicKey(KeyPair keys) {
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        Config.GooglePublicKey1 = key.substring(0, 100);
        Config.GooglePublicKeyJ = "";
        Config.GooglePublicKey2 = key.substring(100, 200);
        Config.GooglePublicKey3 = key.substring(200);
    }

    @After
    public void clearPublicKey() {
        Config.GooglePublicKey1 = Config.GooglePublicKey2 = Config.GooglePublicKey3 = Config.GooglePublicKeyJ = null;
    }

    /** Pays through the paid store; true when the C++ side was told of success. */
    private static boolean pay(PaidBilling billing) throws Exception {
        assertEquals("SUCCESS", Gateway.payForProduct("gems_100"));
        Core.onActivityResult(PURCHASE_REQUEST_CODE, Activity.RESULT_OK, billing.purchaseResult);
        assertTrue(Host.idleUntil(() -> CppSide.purchasesSucceeded + CppSide.purchasesFailed == 1));
        return CppSide.purchasesSucceeded == 1;
    }

    @Test
    public void storeSessionGivesTheCatalogue() throws Exception {
        launch(new PlayStoreBilling());
        assertEquals("YES", Gateway.isProductsAvailable(""));
        assertEquals("$0.99", Gateway.getProductPrice("gems_100"));
        assertEquals("", Gateway.getProductPrice("gems_999"));
    }

    @Test
    public void anUnpaidPurchaseFails() throws Exception {
        launch(new PlayStoreBilling());
        assertEquals("SUCCESS", Gateway.payForProduct("gems_100"));
        assertEquals(1, CppSide.purchasesFailed);
        assertEquals(0, CppSide.purchasesSucceeded);
    }

    @Test
    public void aPaidPurchaseIsVerifiedConsumedAndSucceeds() throws Exception {
        KeyPair keys = newKeys();
        setPublicKey(keys);
        PaidBilling billing = new PaidBilling(keys);
        launch(billing);

        assertTrue(pay(billing));
        assertTrue(Host.idleUntil(() -> billing.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty()));
    }

    @Test
    public void aBadSignatureOrBackendAnswerFails() throws Exception {
        setPublicKey(newKeys());
        PaidBilling billing = new PaidBilling(newKeys());
        launch(billing);
        assertEquals(false, pay(billing));

        setPublicKey(billing.signingKeys);
        launch(billing);
        Host.handle(Host.STORE_PATH, exchange -> {
            if (exchange.getRequestURI().getQuery().startsWith("step=init")) Host.store.handle(exchange);
            else Host.respond(exchange, "0");
        });
        assertEquals(false, pay(billing));
    }

    @Test
    public void aShortPayloadStopsThePurchase() throws Exception {
        launch(new PlayStoreBilling());
        Host.handle(Host.STORE_PATH, exchange -> Host.respond(exchange, "1234567890abcdef1234567890abc"));
        assertEquals("FAILED", Gateway.payForProduct("gems_100"));
    }

    @Test
    public void destroyUnbindsTheBillingService() throws Exception {
        launch(new PlayStoreBilling()).pause().stop().destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
