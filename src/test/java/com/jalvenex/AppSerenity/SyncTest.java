package com.jalvenex.AppSerenity;

import static com.jalvenex.AppSerenity.AdNetwork.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvenex.example.ExampleActivity;
import com.jalvenex.example.ExampleStart;
import com.jalvenex.host.Host;
import com.jalvenex.host.PlayStoreBilling;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private PlayStoreBilling billing;

    @Before
    public void startHost() throws Exception {
        billing = new PlayStoreBilling();
        Host.start(billing);
        AdInterstitial.networksIdsQueue = null;
    }

    @Test
    public void firstSyncAppliesTheSettingsAndResyncsOnlyWhileResumed() throws Exception {
        ActivityController<ExampleActivity> controller = ExampleStart.launch(billing);

        // The sync stand-in answers over TLS alone: a cleartext sync would get the default order.
        assertEquals(asList(UNITY_ADS, FACEBOOK, CHARTBOOST, APPLOVIN), AdInterstitial.networksIdsQueue);
        assertEquals(asList(FACEBOOK, CHARTBOOST, UNITY_ADS), AdInterAppExit.networksIdsQueue);
        assertEquals(asList(APPLOVIN, UNITY_ADS), AdRewardedVideo.networksIdsQueue);
        assertEquals(60, Sync.RESYNC_TIMEOUT);
        assertEquals(30, AdInterstitial.INTERSTITIAL_SLEEP);
        assertEquals(10, AdInterstitial.INTERSTITIAL_TIMEOUT);
        assertEquals(1, Host.sync.requests.get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(1, Host.sync.requests.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Host.idleUntil(() -> Host.sync.requests.get() == 2));

        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(2, Host.sync.requests.get());
    }

    @Test
    public void anUnknownAppAWrongCrcOrNoServerGiveTheDefaultOrder() throws Exception {
        Config.AppSerenity_appId = "unknown-app";
        assertDefaultOrderAfterLaunch();

        Config.AppSerenity_appId = "example-app";
        Host.handle(Host.SYNC_PATH, exchange -> Host.respond(exchange,
                "{\"status\":\"success\",\"crc1\":0,\"crc2\":0,\"crc3\":0,\"interstitial\":[\"AppLovin\"]}"));
        assertDefaultOrderAfterLaunch();

        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        assertDefaultOrderAfterLaunch();
    }

    private void assertDefaultOrderAfterLaunch() throws Exception {
        AdInterstitial.networksIdsQueue = null;
        ExampleStart.launch(billing).pause().stop().destroy();
        assertEquals(asList(FACEBOOK, UNITY_ADS, APPLOVIN, CHARTBOOST), AdInterstitial.networksIdsQueue);
        assertEquals(asList(UNITY_ADS, FACEBOOK, APPLOVIN, CHARTBOOST), AdInterAppExit.networksIdsQueue);
        assertEquals(asList(UNITY_ADS, APPLOVIN), AdRewardedVideo.networksIdsQueue);
    }

    @Test
    public void refreshTimeoutIsClampedAbove1800AndIgnoredBelow15() throws Exception {
        Sync.executeParseResult(new JSONObject("{\"refreshTimeout\":3600}"));
        assertEquals(1800, Sync.RESYNC_TIMEOUT);
        Sync.executeParseResult(new JSONObject("{\"refreshTimeout\":10}"));
        assertEquals(1800, Sync.RESYNC_TIMEOUT);
    }
}
