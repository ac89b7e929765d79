/*
 * Checks the launcher activity under Robolectric: the splash logo and its timed removal, the logo
 * audio that holds it back, lifecycle calls forwarded to PritatixSDK, asset and expansion-file
 * reading, the system alert and locale queries. Timing is driven by advancing the main looper
 * clock with idleFor, so each step sees only the delayed tasks due by then. Lifecycle forwarding
 * is checked through sdkCalls, which only works with ShadowLog cleared and the init flag reset
 * first.
 */
package com.u3d.unitysplashactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.norvofen.NORVOFENHelper;
import com.norvofen.NORVOFENHelperTest;
import com.u3d.IGameCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SplashUnityPlayerActivityTest {
    /**
     * Advances the main looper clock by millis and runs every task that falls due in that span.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Finds no resources of the app by name, as when the splash layout is absent.
     */
    public static class NoSplashResources extends SplashUnityPlayerActivity {
        /**
         * An unknown package makes every getIdentifier lookup answer 0, so no splash view is
         * found.
         */
        @Override
        public String getPackageName() { return "absent"; }
    }

    private static View logo(SplashUnityPlayerActivity activity) {
        // null once the splash has been removed.
        return activity.findViewById(activity.getResources().getIdentifier("image_view_logo", "id", activity.getPackageName()));
    }

    @Test
    public void splashShownAtLaunchAndRemovedByHideSplash() {
        SplashUnityPlayerActivity activity = Robolectric.buildActivity(SplashUnityPlayerActivity.class).setup().get();
        assertNotNull(logo(activity));
        // Called before the logo audio's delay; with no audio to play the splash still goes.
        activity.HideSplash();
        // Still up at 400 ms and gone by 1600 ms, so removal is a delayed task due somewhere in
        // between.
        idleFor(400);
        assertNotNull(logo(activity));
        idleFor(1200);
        assertNull(logo(activity));

        // Without a splash layout the activity still starts, and HideSplash does not wait.
        SplashUnityPlayerActivity bare = Robolectric.buildActivity(NoSplashResources.class).setup().get();
        // With no splash there is no logo audio, so isAudioRunning stays false.
        assertFalse(bare.isAudioRunning);
    }

    @Test
    public void hideSplashDuringLogoAudioWaitsForItsEnd() {
        // Every media source now reports a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        SplashUnityPlayerActivity activity = Robolectric.buildActivity(SplashUnityPlayerActivity.class).setup().get();
        idleFor(400);
        // The logo audio starts between 400 and 600 ms after launch; mediaPlayer stays null until
        // then.
        assertNull(activity.mediaPlayer);
        idleFor(200);
        assertTrue(activity.mediaPlayer.isPlaying());
        activity.HideSplash();
        // Hidden at about 600 ms, the splash outlives the next 1800 ms because the audio runs
        // until about 2600 ms; by 3200 ms the logo and the player are both gone.
        idleFor(1800);
        assertNotNull(logo(activity));
        idleFor(800);
        assertNull(logo(activity));
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void lifecycleReachesSdkOnlyAfterInitAndClearsNotifications() throws Exception {
        // Round 0 runs without a finished init and must forward nothing; round 1 inits after
        // create, so every later call is forwarded in the expected order.
        NORVOFENHelperTest.resetInit();
        List<String> expected = List.of("onStart", "onResume", "onNewIntent open", "onActivityResult 7 1",
                "onConfigurationChanged 2", "onRequestPermissionsResult 3 [camera]", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onPause", "onStop", "onDestroy");
        for (int round = 0; round < 2; round++) {
            ActivityController<SplashUnityPlayerActivity> controller = Robolectric.buildActivity(SplashUnityPlayerActivity.class).create();
            if (round == 1) {
                NORVOFENHelper.Init("{}", new NORVOFENHelperTest.Recorder());
            }
            NotificationManager notifications = controller.get().getNotificationManager();
            notifications.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
            // Posted before start; by resume it must be cleared.
            notifications.notify(1, new Notification.Builder(controller.get(), "c").build());
            // Clearing here leaves only calls made from start onwards.
            ShadowLog.clear();
            controller.start().resume();
            assertEquals(0, shadowOf(notifications).size());
            controller.newIntent(new Intent("open"));
            controller.get().onActivityResult(7, 1, null);
            Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // ORIENTATION_LANDSCAPE is 2, hence "onConfigurationChanged 2".
            controller.configurationChange(landscape);
            controller.get().onRequestPermissionsResult(3, new String[] {"camera"}, new int[] {0});
            controller.pause().stop().restart().resume().pause().stop().destroy();
            // Round 0 expects no calls at all.
            assertEquals(round == 0 ? List.of() : expected, NORVOFENHelperTest.sdkCalls());
        }
    }

    @Test
    public void loadStreamFileReadsAssetsAndObbEntries() throws Exception {
        SplashUnityPlayerActivity activity = Robolectric.buildActivity(SplashUnityPlayerActivity.class).setup().get();
        assertTrue(new String(activity.LoadStreamFile("pritatix.properties"), "UTF-8").contains("sdkVersionName"));
        assertNull(activity.LoadStreamFile("missing.bin"));

        File obb = File.createTempFile("main", ".obb");
        byte[] bundle = new byte[3000];
        // The last of 3000 bytes is set, so a read that stops early fails the array comparison.
        bundle[2999] = 9;
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("Data/a.bundle"));
            zip.write(bundle);
        }
        assertArrayEquals(bundle, activity.LoadStreamFileFromObb(obb.getPath(), "Data/a.bundle"));
        // A missing entry and a missing file both give null.
        assertNull(activity.LoadStreamFileFromObb(obb.getPath(), "Data/b.bundle"));
        assertNull(activity.LoadStreamFileFromObb(obb.getPath() + ".gone", "Data/a.bundle"));
    }

    @Test
    public void showMySystemAlertCallsTheGame() {
        SplashUnityPlayerActivity activity = Robolectric.buildActivity(SplashUnityPlayerActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        activity.ShowMySystemAlert("Update", "New version", "OK", callback(calls, "ok"), "Later", callback(calls, "cancel"));
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("New version", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        activity.ShowMySystemAlert("Error", "Retry", "OK", callback(calls, "ok"), null, callback(calls, "cancel"));
        dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A null negative label hides that button.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative tap ran "cancel", then the positive tap ran "ok".
        assertEquals(List.of("cancel", "ok"), calls);
    }

    private static IGameCallback callback(List<String> calls, String name) {
        return new IGameCallback() {
            // Only call() records; callWitObject is ignored.
            public void callWitObject(Object obj) { }
            public void call() { calls.add(name); }
        };
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void localeQueries() {
        SplashUnityPlayerActivity activity = Robolectric.buildActivity(SplashUnityPlayerActivity.class).setup().get();
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c");
        assertEquals("9f3c", activity.getAndroidId());
        // The fr-rCA qualifier gives country "CA" and language "fr".
        assertEquals("CA", activity.GetSystemLocal());
        assertEquals("fr", activity.GetSystemLanguage());
    }
}
