package com.jalvenex.AppSerenity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvenex.example.ExampleActivity;
import com.jalvenex.example.ExampleStart;
import com.jalvenex.host.Host;
import com.jalvenex.host.PlayStoreBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<ExampleActivity> controller;

    @Before
    public void launchSynced() throws Exception {
        PlayStoreBilling billing = new PlayStoreBilling();
        Host.start(billing);
        controller = ExampleStart.launch(billing);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void interstitialWaitsOutTheTimeoutThenShowsAndSleeps() {
        assertEquals("0", Gateway.interstitialIsReady());
        assertEquals("0", Gateway.interstitialShowAd());

        idleFor(10);
        assertEquals("1", Gateway.interstitialIsReadyVerbose());
        assertEquals("1", Gateway.interstitialShowAd());
        assertEquals(asList("initialized 1000001", "showing video"), logs("UnityAds"));

        idleFor(29);
        assertEquals("0", Gateway.interstitialIsReady());
        idleFor(1);
        assertEquals("1", Gateway.interstitialIsReady());
    }

    @Test
    public void appExitsWhenTheAdCloses() {
        assertEquals("1", Gateway.interAppExitIsReady());
        Gateway.interAppExitShowAndExit();
        assertEquals(asList("showing interstitial example_interstitial"), logs("FacebookAds"));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void appExitsAtOnceWithNoNetworkReady() {
        AdInterAppExit.networksIdsQueue = new Vector<>(asList(AdNetwork.CHARTBOOST));
        assertTrue(AdnetChartboost.showInterstitial());
        assertEquals("0", Gateway.interAppExitIsReady());

        Gateway.interAppExitShowAndExit();
        assertTrue(controller.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void rewardedVideoRewardsACompletedVideoOnce() {
        assertEquals("1", Gateway.rewardedVideoDoAction("isReady"));
        assertEquals("1", Gateway.rewardedVideoDoAction("show"));
        assertEquals(asList("initialized", "showing rewardedVideo"), logs("AppLovin"));
        assertEquals("0", Gateway.rewardedVideoDoAction("isRewarded"));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", Gateway.rewardedVideoDoAction("isRewarded"));
        assertEquals("0", Gateway.rewardedVideoDoAction("isRewarded"));
        assertEquals("0", Gateway.rewardedVideoDoAction("play"));
    }

    @Test
    public void lifecycleReachesEachNetwork() {
        controller.pause().stop().destroy();

        assertEquals(asList("initialized"), logs("AppLovin"));
        assertEquals(asList("initialized 1000001"), logs("UnityAds"));
        assertEquals(asList("initialized", "activateApp", "deactivateApp"), logs("FacebookSdk"));
        assertEquals(asList("started example-chartboost-app", "onStart", "onResume", "onPause", "onStop", "onDestroy"), logs("Chartboost"));
        assertEquals(null, AppSerenity.activity());
    }

    @Test
    public void backClosesAShowingChartboostAdFirst() {
        assertTrue(AdnetChartboost.showInterstitial());
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        assertTrue(AdnetChartboost.isInterstitialReady());

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
