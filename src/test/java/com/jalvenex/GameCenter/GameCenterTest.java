package com.jalvenex.GameCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.jalvenex.example.ExampleActivity;
import com.jalvenex.example.ExampleStart;
import com.jalvenex.host.Host;
import com.jalvenex.host.PlayStoreBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    private ActivityController<ExampleActivity> controller;

    @Before
    public void launch() throws Exception {
        PlayStoreBilling billing = new PlayStoreBilling();
        Host.start(billing);
        controller = ExampleStart.launch(billing);
    }

    private static String execute(String method, String value1, String value2) {
        return Gateway.execute(method, value1, value2);
    }

    private void assertStartedScreen(String screen, int requestCode) {
        IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(screen, started.intent.getStringExtra("screen"));
        assertEquals(requestCode, started.requestCode);
    }

    @Test
    public void signInAndOut() {
        assertEquals("YES", execute("isAvailable", "", ""));
        assertEquals("YES", execute("signIn", "", ""));
        assertEquals("YES", execute("isAuthorized", "", ""));
        assertEquals("YES", execute("signOut", "", ""));
        assertEquals("NO", execute("isAuthorized", "", ""));
    }

    @Test
    public void leaderboards() {
        execute("signIn", "", "");
        assertEquals("YES", execute("setLeaderboardScores", "lb_main", "1200"));
        assertEquals(Long.valueOf(1200), Games.Leaderboards.scores.get("lb_main"));
        assertEquals("NO", execute("setLeaderboardScores", "lb_main", "lots"));

        assertEquals("YES", execute("showDashboardLeaderboards", "", ""));
        assertStartedScreen("leaderboards", 9002);
    }

    @Test
    public void achievementsAndEvents() {
        execute("signIn", "", "");
        assertEquals("YES", execute("showDashboardAchievements", "", ""));
        assertStartedScreen("achievements", 9003);

        assertEquals("YES", execute("setAchievementUnlock", "ach_first_win", ""));
        assertTrue(Games.Achievements.unlocked.contains("ach_first_win"));
        assertEquals("YES", execute("setAchievementIncrease", "ach_collector", "3"));
        assertEquals("YES", execute("setEventIncrement", "ev_level_done", "2"));
        assertEquals(Long.valueOf(3), Games.Achievements.steps.get("ach_collector"));
        assertEquals(Long.valueOf(2), Games.Events.counts.get("ev_level_done"));

        assertEquals("NO", execute("setLeaderboardScore", "lb_main", "1"));
    }

    @Test
    public void noActivityAnswersZero() {
        controller.pause().stop().destroy();
        assertEquals("0", execute("isAvailable", "", ""));
    }

    @Test
    public void aFailedSignInIsResolvedThenConnectsAgain() throws Exception {
        execute("signIn", "", "");
        GameCenter.sharedGoogleApiClient().disconnect();
        Field listener = GameCenter.class.getDeclaredField("_baseListener");
        listener.setAccessible(true);
        Intent resolution = new Intent("com.google.android.gms.SIGN_IN");

        ((BaseListener) listener.get(null)).onConnectionFailed(new ConnectionResult(resolution));
        IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(9001, started.requestCode);
        assertEquals("NO", execute("isAuthorized", "", ""));

        shadowOf(controller.get()).receiveResult(resolution, Activity.RESULT_OK, null);
        assertEquals("YES", execute("isAuthorized", "", ""));
    }
}
