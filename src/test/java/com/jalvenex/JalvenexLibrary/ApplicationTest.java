package com.jalvenex.JalvenexLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.jalvenex.example.ExampleActivity;
import com.jalvenex.example.ExampleStart;
import com.jalvenex.host.Host;
import com.jalvenex.host.PlayStoreBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    private ExampleActivity activity;

    @Before
    public void launch() throws Exception {
        PlayStoreBilling billing = new PlayStoreBilling();
        Host.start(billing);
        activity = ExampleStart.launch(billing).get();
    }

    private Intent nextShared() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void openUrlStartsAView() {
        Application.openURL("https://example.com/game");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/game"), started.getData());
    }

    @Test
    public void showMessageShowsAToast() {
        Application.showMessage("Level complete");
        assertEquals("Level complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appInfoComesFromTheManifest() {
        assertEquals("com.jalvenex.example", Application.getApplicationBundleId());
        assertEquals("1.0.3", Application.getApplicationVersion());
    }

    @Test
    public void otherAppsAreFoundAndStarted() {
        assertEquals("1", Application.isAppInstalledBySchemeId("com.jalvenex.example"));
        assertEquals("0", Application.isAppInstalledBySchemeId("com.example.not.installed"));

        Application.runApplicaitonBySchemeId("com.jalvenex.example");
        assertEquals(ExampleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheImageElseTheUrlElseTheText() throws Exception {
        File image = File.createTempFile("shot", ".png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        Application.universalShareLink("My score", "https://example.com/game", image.getPath());
        Intent shared = nextShared();
        assertEquals("image/*", shared.getType());
        assertEquals("My score", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File(activity.getExternalCacheDir(), "screenshot.png")), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        Application.universalShareLink("My score", "https://example.com/game", "/no/such/image.png");
        shared = nextShared();
        assertEquals("text/plain", shared.getType());
        assertEquals("My score", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://example.com/game", shared.getStringExtra(Intent.EXTRA_TEXT));

        Application.universalShareLink("My score", "", "");
        shared = nextShared();
        assertEquals("My score", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shared.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
