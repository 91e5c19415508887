package com.jalvenex.example;

import static org.junit.Assert.assertTrue;

import com.jalvenex.InAppPurchase.Gateway;
import com.jalvenex.host.Host;
import com.jalvenex.host.PlayStoreBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example host under Robolectric, with the stand-ins of stubs/host, and prints the
 * library's log: run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        PlayStoreBilling billing = new PlayStoreBilling();
        Host.start(billing);
        launch(billing);
    }

    /** Takes ExampleActivity to resumed and starts the store session, as a game does at start. */
    public static ActivityController<ExampleActivity> launch(PlayStoreBilling billing) throws Exception {
        ShadowLog.clear();
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        Gateway.startSession(billing.productIds());
        assertTrue("first sync and store session answered", Host.idleUntil(() ->
                !ShadowLog.getLogsForTag("Sync:Task").isEmpty()
                        && ShadowLog.getLogsForTag("InAppPurchase").stream().anyMatch(log -> log.msg.startsWith("onQueryInventoryFinished"))
                        && Gateway.isProductsAvailable("").equals("YES")));
        return controller;
    }
}
