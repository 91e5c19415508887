package com.jalvenex.AppSerenity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvenex.example.ExampleStart;
import com.jalvenex.host.Host;
import com.jalvenex.host.PlayStoreBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Before
    public void launch() throws Exception {
        PlayStoreBilling billing = new PlayStoreBilling();
        Host.start(billing);
        ExampleStart.launch(billing);
    }

    private static List<String> hits() {
        return ShadowLog.getLogsForTag("GoogleAnalytics").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void appViewsAndEventsReachTheTracker() {
        Gateway.logAppView("MainMenu");
        Gateway.logEvent("game", "level", "1", "5");
        Gateway.logEvent("game", "level", "1", "five");

        assertEquals(asList(
                "hit UA-000000-1 screen=MainMenu {type=appview}",
                "hit UA-000000-1 screen=MainMenu {type=event, category=game, action=level, label=1, value=5}"), hits());
    }

    @Test
    public void uncaughtExceptionsAreReported() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        assertTrue(hits().get(0).endsWith("{type=exception, description=java.lang.IllegalStateException: boom, fatal=1}"));
    }

    @Test
    public void noAnalyticsIdNoHits() throws Exception {
        // As in a new process, where no tracker was made yet
        Field tracker = Analytics.class.getDeclaredField("_trackerSingle");
        tracker.setAccessible(true);
        tracker.set(null, null);
        Config.GoogleAnalytics_appId = null;
        Analytics.onAppCreate();

        Gateway.logAppView("MainMenu");
        Gateway.logEvent("game", "level", "1", "5");
        assertEquals(asList(), hits());
    }
}
