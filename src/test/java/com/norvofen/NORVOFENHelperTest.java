/*
 * Drives the static NORVOFENHelper calls the way the game does and checks what comes back, either
 * as JSON strings caught by a Recorder or as messages that PritatixSDK logs under its tag.
 * NORVOFENHelper state is static and survives between Robolectric tests, so each test that needs a
 * finished init goes through initSdk, which resets the init flag, builds the activity and only
 * then calls Init. Other test classes reuse Recorder, initSdk, resetInit and sdkCalls. Tests that
 * read sdkCalls clear ShadowLog first, because log items pile up across calls.
 */
package com.norvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritatix.sdk.PritatixSDK;
import com.u3d.unitysplashactivity.SplashUnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NORVOFENHelperTest {
    /**
     * Records each game callback as "method data".
     */
    public static class Recorder implements ILTSDKGameCallback {
        /**
         * One entry per callback, in arrival order: the method word, a space, then the data's
         * toString, so a Boolean init answer reads "call true".
         */
        public final List<String> calls = new ArrayList<>();

        public void quitCallBack(String data) { calls.add("quit " + data); }
        public void loginCallBack(String data) { calls.add("login " + data); }
        public void loginOutCallBack(String data) { calls.add("logout " + data); }
        public void payCallBack(String data) { calls.add("pay " + data); }
        public void call(Object data) { calls.add("call " + data); }

        /**
         * Scans from the newest entry back, so it returns the latest answer of that kind and later
         * calls hide earlier ones. The prefix includes the space, so "login" never matches a
         * "logout ..." entry.
         */
        public JsonObject last(String method) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).startsWith(method + " ")) {
                    // Skips the method word and its space: for "pay {...}" the JSON starts at
                    // index 4.
                    return new Gson().fromJson(calls.get(i).substring(method.length() + 1), JsonObject.class);
                }
            }
            // Fails the test with the whole call list, so the message shows what arrived instead.
            throw new AssertionError("no " + method + " in " + calls);
        }
    }

    /**
     * Robolectric keeps static fields between tests, and a finished init stays finished: puts the
     * init flag back before init.
     */
    public static void resetInit() throws Exception {
        // Reflection ties this to a private static int field by name; renaming it or changing its
        // type makes every caller throw before any check runs.
        Field flag = NORVOFENHelper.class.getDeclaredField("initFinishedFlag");
        flag.setAccessible(true);
        flag.setInt(null, -1);
    }

    /**
     * Launches the activity and runs Init, as the game does at start.
     */
    public static SplashUnityPlayerActivity initSdk(Recorder game) throws Exception {
        resetInit();
        // setup() takes the activity through create, start and resume first; the second test shows
        // that Init answers nothing while no current activity is set.
        SplashUnityPlayerActivity activity = Robolectric.buildActivity(SplashUnityPlayerActivity.class).setup().get();
        // params must be a JSON object: other text is refused and Init then calls nothing back.
        NORVOFENHelper.Init("{\"appId\":\"1\"}", game);
        return activity;
    }

    /**
     * The calls that the SDK stand-in has logged since ShadowLog was last cleared.
     */
    public static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        // Only the message is kept, so entries compare as plain strings such as "onResume" or
        // "eventReport level up 12".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PritatixSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * Taps the button of the SDK's plain account panel on top.
     */
    private static void tapPanelButton() {
        // Relies on the panel layout: the content frame's first child is the panel root and its
        // second child the button; a layout change makes this click another view or fail.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
    }

    @Test
    public void initCallsBackOnlyAfterActivityAndOnlyOnce() throws Exception {
        Recorder game = new Recorder();
        initSdk(game);
        // Init answers through call(Object) with Boolean true once the SDK reports success.
        assertEquals(Collections.singletonList("call true"), game.calls);
        assertTrue(NORVOFENHelper.isInitFinished());
        // A second Init after a finished one calls nothing back, whatever its params.
        NORVOFENHelper.Init("{}", game);
        assertEquals(1, game.calls.size());
    }

    @Test
    public void initWithoutActivityOrWithRefusedParamsCallsNothingBackUntilRetried() throws Exception {
        // Starts from an unfinished init; both Init calls below must fail, the first for lack of
        // an activity, the second because "not json" is not a JSON object.
        resetInit();
        Recorder game = new Recorder();
        NORVOFENHelper.SetCurrentActivity(null);
        NORVOFENHelper.Init("{}", game);
        NORVOFENHelper.SetCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        NORVOFENHelper.Init("not json", game);
        assertTrue(game.calls.isEmpty());
        assertFalse(NORVOFENHelper.isInitFinished());
        // Before init finishes, GetDeviceInfo answers an empty JSON object instead of device
        // fields.
        assertEquals("{}", NORVOFENHelper.GetDeviceInfo());
        // A retry with valid params succeeds, so a failed Init leaves nothing that blocks the next
        // one.
        NORVOFENHelper.Init("{}", game);
        assertEquals(Collections.singletonList("call true"), game.calls);

        resetInit();
        // The SDK's init callback alone marks init finished, without Init or an activity.
        new PritaTixInitCallback().initCommplete(true);
        assertTrue(NORVOFENHelper.isInitFinished());
    }

    @Test
    public void accountCallsReachTheirGameCallbacks() throws Exception {
        Recorder game = new Recorder();
        initSdk(game);
        NORVOFENHelper.Login(game);
        // The first Login after init answers a guest with isFast "1".
        JsonObject guest = game.last("login");
        assertEquals("1", guest.get("isFast").getAsString());
        NORVOFENHelper.Logout(game);
        // Logout answers the user it signed out, and the next Login answers that same guest again.
        assertEquals(guest, game.last("logout"));
        NORVOFENHelper.Login(game);
        assertEquals(guest, game.last("login"));

        NORVOFENHelper.SwitchAccount(game);
        // Switching goes through the panel: nothing reaches the game until its button is tapped,
        // then a login with a new sid arrives.
        tapPanelButton();
        JsonObject switched = game.last("login");
        assertNotEquals(guest.get("sid"), switched.get("sid"));

        NORVOFENHelper.ShowBindAccountPage(game);
        tapPanelButton();
        JsonObject bound = game.last("login");
        // Binding keeps the sid but turns the user into channel 1 with isFast "0".
        assertEquals(switched.get("sid"), bound.get("sid"));
        assertEquals(1, bound.get("channelType").getAsInt());
        assertEquals("0", bound.get("isFast").getAsString());

        // Activate and Quit both answer the current, now bound, user.
        NORVOFENHelper.Activate(game);
        assertEquals(bound, game.last("login"));
        NORVOFENHelper.Quit(game);
        assertEquals(bound, game.last("quit"));
    }

    @Test
    public void payAnswersUnpaidOrdersAndTheirStatus() throws Exception {
        Recorder game = new Recorder();
        initSdk(game);
        // price travels as a string and comes back unchanged next to status "unpaid".
        NORVOFENHelper.Pay("{\"gameOrderNo\":\"A7\",\"price\":\"0.99\"}", game);
        JsonObject order = game.last("pay");
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals("0.99", order.get("price").getAsString());
        NORVOFENHelper.GetPayOrderStatus("A7", game);
        // Order status answers through call(Object), not payCallBack, with the JSON that Pay kept.
        assertEquals(order, game.last("call"));
        int calls = game.calls.size();
        // For an unknown order the SDK answers null and the game gets no callback at all, so the
        // count stays the same.
        NORVOFENHelper.GetPayOrderStatus("unknown", game);
        assertEquals(calls, game.calls.size());

        NORVOFENHelper.GetChannelExtInfo("shop", "{\"id\":3}", game);
        assertEquals("shop", game.last("call").get("payScene").getAsString());
    }

    @Test
    public void globalNotificationsReachTheGame() throws Exception {
        Recorder game = new Recorder();
        initSdk(game);
        // A successful init makes the SDK send a token message, which fills firebaseToken before
        // this test sets any listener.
        String token = NORVOFENHelper.firebaseToken;
        assertFalse(token.isEmpty());
        Recorder listener = new Recorder();
        NORVOFENHelper.SetGlobalNotificationListener(listener);

        // A map arrives as JSON text, a string arrives unchanged, and an empty map is dropped, so
        // these three notifications give two calls.
        PritatixSDK.notifyGlobalListener(Collections.singletonMap("cType", "push"));
        PritatixSDK.notifyGlobalListener("{\"cType\":\"deepLink\", \"url\":\"x\"}");
        PritatixSDK.notifyGlobalListener(Collections.emptyMap());
        assertEquals(List.of("call {\"cType\":\"push\"}", "call {\"cType\":\"deepLink\", \"url\":\"x\"}"), listener.calls);

        // A token message with a non-empty error leaves firebaseToken alone; one with an empty
        // error replaces it. Both still reach the listener, giving 4 calls.
        PritatixSDK.notifyGlobalListener("{\"cType\":\"OverseasFirebaseTokenCallback\",\"firebaseToken\":\"t2\",\"error\":\"no service\"}");
        assertEquals(token, NORVOFENHelper.firebaseToken);
        PritatixSDK.notifyGlobalListener("{\"cType\":\"OverseasFirebaseTokenCallback\",\"firebaseToken\":\"t3\",\"error\":\"\"}");
        assertEquals("t3", NORVOFENHelper.firebaseToken);
        assertEquals(4, listener.calls.size());
    }

    @Test
    public void deviceHelpAndPluginCallsReachTheSdk() throws Exception {
        Recorder game = new Recorder();
        SplashUnityPlayerActivity activity = initSdk(game);
        // Written after init yet still seen: the id is read on each GetDeviceInfo call.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", new Gson().fromJson(NORVOFENHelper.GetDeviceInfo(), JsonObject.class).get("androidId").getAsString());

        NORVOFENHelper.StartPlugin("rate", "5", game);
        assertEquals("rate", game.last("call").get("plugin").getAsString());

        NORVOFENHelper.GetHelper("12", "Aria", "s3", game);
        // GetHelper's dialog appears only after the main looper runs, whereas ShowHelpPage below
        // shows at once.
        shadowOf(Looper.getMainLooper()).idle();
        String help = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(help, help.contains("Aria") && help.contains("s3"));
        NORVOFENHelper.ShowHelpPage();
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("support@example.com"));

        // Clearing first leaves only the three report calls below, in call order.
        ShadowLog.clear();
        NORVOFENHelper.EventReport("level", "up", "12");
        NORVOFENHelper.OpenMainlandIntercept(true);
        NORVOFENHelper.OpenNoFeelLogin(false);
        assertEquals(List.of("eventReport level up 12", "openMainlandIntercept true", "openNoFeelLogin false"), sdkCalls());
        assertEquals("en", NORVOFENHelper.GetSdkSysLanguageCode());
    }

    @Test
    public void logPrintsOnlyWhileEnabled() {
        ShadowLog.clear();
        NORVOFENHelper.logEnabled = false;
        NORVOFENHelper.Log("T", "hidden");
        NORVOFENHelper.logEnabled = true;
        NORVOFENHelper.Log("T", "shown");
        // logEnabled is static, so it is set false again to keep later tests quiet.
        NORVOFENHelper.logEnabled = false;
        // Only the call made while enabled is logged, and at INFO level.
        assertEquals(1, ShadowLog.getLogsForTag("T").size());
        assertEquals("shown", ShadowLog.getLogsForTag("T").get(0).msg);
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("T").get(0).type);
    }
}
