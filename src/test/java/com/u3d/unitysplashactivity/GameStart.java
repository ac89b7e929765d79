/*
 * Runs one scripted session the way the Unity game would and prints each answer to standard output
 * instead of asserting anything. ShadowLog.stream sends Android log output to the same stream, so
 * NORVOFENHelper and SDK log lines appear between the "GAME:" lines. The order matters: the
 * activity is built before Init, init before Login and the panel, and the panel is dismissed
 * before paying. The session ends with the splash removal and both file loaders.
 */
package com.u3d.unitysplashactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvofen.ILTSDKGameCallback;
import com.norvofen.NORVOFENHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The start: plays the Unity game's part against the launcher activity under Robolectric and
 * prints what comes back. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        // Without this, Log output stays inside ShadowLog and is never printed.
        ShadowLog.stream = System.out;
        NORVOFENHelper.logEnabled = true;
        // Built before Init, since Init answers nothing without a current activity.
        SplashUnityPlayerActivity activity = Robolectric.buildActivity(SplashUnityPlayerActivity.class).setup().get();
        int logoId = activity.getResources().getIdentifier("image_view_logo", "id", activity.getPackageName());
        System.out.println("GAME: splash shown: " + (activity.findViewById(logoId) != null));

        ILTSDKGameCallback game = new ILTSDKGameCallback() {
            public void quitCallBack(String data) { System.out.println("GAME: quit " + data); }
            public void loginCallBack(String data) { System.out.println("GAME: login " + data); }
            public void loginOutCallBack(String data) { System.out.println("GAME: logout " + data); }
            public void payCallBack(String data) { System.out.println("GAME: pay " + data); }
            public void call(Object data) { System.out.println("GAME: call " + data); }
        };
        NORVOFENHelper.Init("{\"appId\":\"1001\"}", game);
        NORVOFENHelper.Login(game);
        NORVOFENHelper.AccountCenter(game);
        // The panel appears only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        ViewGroup rows = panel.findViewById(activity.getResources().getIdentifier("item_panel", "id", activity.getPackageName()));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(activity.getResources().getIdentifier("item_text", "id", activity.getPackageName()));
            System.out.println("GAME: account center row: " + text.getText());
        }
        panel.dismiss();
        NORVOFENHelper.Pay("{\"gameOrderNo\":\"order-1\",\"productId\":\"gems_100\",\"price\":\"0.99\"}", game);
        NORVOFENHelper.GetPayOrderStatus("order-1", game);

        activity.HideSplash();
        // Two seconds cover the delayed splash removal, so the next line prints false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("GAME: splash shown: " + (activity.findViewById(logoId) != null));

        byte[] settings = activity.LoadStreamFile("pritatix.properties");
        System.out.println("GAME: LoadStreamFile read " + settings.length + " bytes");
        // A temporary plain zip serves as the expansion file; it is not deleted afterwards.
        File obb = File.createTempFile("main.1.com.u3d.unitysplashactivity", ".obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("Data/level1.bundle"));
            zip.write("level one".getBytes("UTF-8"));
        }
        // The entry holds the 9 bytes of "level one", so this prints "read 9 bytes: level one".
        byte[] level = activity.LoadStreamFileFromObb(obb.getPath(), "Data/level1.bundle");
        System.out.println("GAME: LoadStreamFileFromObb read " + level.length + " bytes: " + new String(level, "UTF-8"));
    }
}
