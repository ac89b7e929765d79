/*
 * One shared instance holds the activity and callback kept by initSDK, plus a map from gameOrderNo
 * to the JSON that pay answered. A refused initSDK sets both back to null: activate(null) then has
 * no callback to answer through, getDeviceInfo throws, and the account center, switch and bind
 * panels are pushed onto DialogStack with a null activity. Account calls read and change the
 * signed-in user held by PritatixUserManagerLite and answer it as Gson JSON. The global listener
 * is static and stays set until replaced, and a notification sent while none is set is lost.
 */
package com.pritatix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;
import com.pritatix.sdk.channel.pritatix.view.AccountCenterDialog;
import com.pritatix.sdk.channel.pritatix.view.OverseaAccountDialogManager;
import com.pritatix.sdk.dialog.DialogStack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in and payment SDK, which no registry serves and which is not rebuilt
 * here. It keeps its users and orders in memory, answers every call from its input and that
 * state, and bills nothing: each order stays unpaid. Lifecycle and report calls are logged
 * under the tag "PritatixSDK".
 */
public class PritatixSDK {
    private static final String TAG = "PritatixSDK";
    private static final PritatixSDK instance = new PritatixSDK();
    private static Callable<Object> globalListener;
    private final Gson gson = new Gson();
    private final Map<String, String> orders = new HashMap<>();
    private Activity activity;
    private IPritaTixCallback callback;

    public static PritatixSDK getInstance() {
        return instance;
    }

    /**
     * Answers false, and forgets any earlier init, unless paramJson is a JSON object. After a
     * true answer the global listener gets a Firebase token message with a token made here.
     */
    public static void initSDK(Activity activity, String paramJson, IPritaTixCallback callback, Callable<Boolean> initCallback) {
        boolean isObject;
        try {
            isObject = JsonParser.parseString(paramJson).isJsonObject();
        } catch (RuntimeException e) {
            isObject = false;
        }
        instance.activity = isObject ? activity : null;
        instance.callback = isObject ? callback : null;
        initCallback.call(isObject);
        if (isObject) {
            JsonObject token = new JsonObject();
            token.addProperty("cType", "OverseasFirebaseTokenCallback");
            token.addProperty("firebaseToken", UUID.randomUUID().toString());
            token.addProperty("error", "");
            notifyGlobalListener(token.toString());
        }
    }

    public static void setGlobalNotificationListener(Callable<Object> listener) {
        globalListener = listener;
    }

    /**
     * Hands a notification, a Map or a JSON string, to the global listener, if one is set.
     */
    public static void notifyGlobalListener(Object data) {
        if (globalListener != null) {
            globalListener.call(data);
        }
    }

    /**
     * The activity kept by initSDK, null before it.
     */
    public Activity getActivity() {
        return activity;
    }

    public void login(IPritaTixCallback cb) {
        cb.loginCallBack(gson.toJson(PritatixUserManagerLite.getInstance().login()));
    }

    /**
     * Signs in a new guest. A null cb answers through the callback kept by initSDK.
     */
    public void fastRegister(IPritaTixCallback cb) {
        PritatixUserManagerLite.getInstance().setLoginUser(PritatixUserManagerLite.newGuest());
        activate(cb);
    }

    /**
     * Answers loginCallBack with the signed-in user, or "null" when none is. A null cb answers
     * through the callback kept by initSDK.
     */
    public void activate(IPritaTixCallback cb) {
        (cb != null ? cb : callback).loginCallBack(gson.toJson(PritatixUserManagerLite.getInstance().getLoginUser()));
    }

    public void logout(IPritaTixCallback cb) {
        UserBean user = PritatixUserManagerLite.getInstance().getLoginUser();
        PritatixUserManagerLite.getInstance().logout();
        cb.loginOutCallBack(gson.toJson(user));
    }

    public void quit(IPritaTixCallback cb) {
        cb.quitCallBack(gson.toJson(PritatixUserManagerLite.getInstance().getLoginUser()));
    }

    public void accountCenter(IPritaTixCallback cb) {
        DialogStack.getInstance().push(new AccountCenterDialog(activity), activity);
    }

    public void switchAccount(IPritaTixCallback cb) {
        DialogStack.getInstance().push(OverseaAccountDialogManager.getInstanse().getAccountConnectDialogForChange(activity), activity);
    }

    public void showBindAccountPage() {
        DialogStack.getInstance().push(OverseaAccountDialogManager.getInstanse().getAccountConnectDialogForBind(activity), activity);
    }

    /**
     * params is a JSON object naming its order in "gameOrderNo". The order is kept, and
     * answered, as params with "status" "unpaid".
     */
    public void pay(String params, IPritaTixCallback cb) {
        JsonObject order = JsonParser.parseString(params).getAsJsonObject();
        order.addProperty("status", "unpaid");
        orders.put(order.get("gameOrderNo").getAsString(), order.toString());
        cb.payCallBack(order.toString());
    }

    /**
     * Answers the order kept by pay, or null for an unknown order.
     */
    public void getPayOrderStatus(String gameOrderNo, Callable<String> callable) {
        callable.call(orders.get(gameOrderNo));
    }

    public void getChannelExtInfo(String payScene, String params, Callable<String> callable) {
        UserBean user = PritatixUserManagerLite.getInstance().getLoginUser();
        JsonObject info = new JsonObject();
        info.addProperty("payScene", payScene);
        info.addProperty("params", params);
        info.addProperty("channelType", user == null ? 0 : user.getChannelType());
        callable.call(info.toString());
    }

    public void start(String plugName, String value, Callable<String> callable) {
        JsonObject result = new JsonObject();
        result.addProperty("plugin", plugName);
        result.addProperty("value", value);
        callable.call(result.toString());
    }

    /**
     * Throws IllegalStateException before initSDK.
     */
    public String getDeviceInfo() {
        if (activity == null) {
            throw new IllegalStateException("initSDK has not succeeded");
        }
        JsonObject info = new JsonObject();
        info.addProperty("brand", Build.BRAND);
        info.addProperty("model", Build.MODEL);
        info.addProperty("osVersion", Build.VERSION.RELEASE);
        info.addProperty("sdkInt", Build.VERSION.SDK_INT);
        info.addProperty("androidId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        return info.toString();
    }

    public void showHelpPage() {
        showHelp("Contact us at " + SdkConfigManager.getInstanse().getHelperEmail());
    }

    public void helper(String roleLevel, String roleName, String serverId, IPritaTixCallback cb) {
        showHelp("Role level: " + roleLevel + "\nRole name: " + roleName + "\nServer: " + serverId
                + "\nContact us at " + SdkConfigManager.getInstanse().getHelperEmail());
    }

    private void showHelp(String message) {
        new AlertDialog.Builder(activity).setTitle("Help").setMessage(message).setPositiveButton("OK", null).show();
    }

    public void eventReport(String eventKey, String eventValue, String info) {
        record("eventReport " + eventKey + " " + eventValue + " " + info);
    }

    public void openMainlandIntercept(boolean isOpen) {
        record("openMainlandIntercept " + isOpen);
    }

    public void openNoFeelLogin(boolean isOpen) {
        record("openNoFeelLogin " + isOpen);
    }

    public void onStart() {
        record("onStart");
    }

    public void onResume() {
        record("onResume");
    }

    public void onPause() {
        record("onPause");
    }

    public void onStop() {
        record("onStop");
    }

    public void onDestroy() {
        record("onDestroy");
    }

    public void onRestart() {
        record("onRestart");
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent " + intent.getAction());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        record("onConfigurationChanged " + newConfig.orientation);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    private void record(String call) {
        Log.i(TAG, call);
    }
}
