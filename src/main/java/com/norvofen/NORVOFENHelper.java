/*
 * Connects the game to the Pritatix SDK through static methods: the game registers its activity,
 * runs Init, then calls request methods that forward to the SDK and route results back to a game
 * callback. Init builds one shared LetTingSDKCallback and one LetTingSDKCallable, and most request
 * methods retarget that shared object before calling the SDK, so a result reaches the most
 * recently supplied callback. Other methods wrap the game callback in a new anonymous Callable
 * instead. On init success, from Init itself or from PritaTixInitCallback, the init flag is set
 * and a global notification listener is installed that records the Firebase token.
 */
package com.norvofen;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.LanguageUtil;

import java.util.Map;

public class NORVOFENHelper {
    /**
     * Written only by the global notification listener, when a string notification with cType
     * OverseasFirebaseTokenCallback carries an empty error; it keeps its initial value until then.
     */
    public static String firebaseToken = "";   //FireBase服务Token
    /**
     * Gates only the Log helper below; the Log.e calls elsewhere in this class print regardless of
     * this flag.
     */
    public static  boolean logEnabled = false;
    /**
     * Moves from -1 to 1 to 0, or back to -1 when init fails. Init uses it to run at most once
     * at a time and never again once it has succeeded.
     */
    private static int initFinishedFlag = -1;              //回调标记 -1,初始化未完成 1,初始化中 0,初始化完成
    /**
     * Must be set through SetCurrentActivity before Init, which refuses to start without it;
     * GetSdkSysLanguageCode reads it as well.
     */
    private static Activity currentActivity = null;        //当前注册的Activity,用于初始化
    /**
     * Created once by Init and reused by every method that calls setGameCallback on it; it is null
     * until Init has got past its guards, so those methods need Init first.
     */
    private static LetTingSDKCallback letTingSDKCallback = null;         //当前注册的回调,用于初始化
    /**
     * Built by the first Init that passes the guards, with that call's game callback; retries keep
     * it, and only GetChannelExtInfo retargets it.
     */
    private static LetTingSDKCallable letTingSDKCallable = null;         //当前注册的回调,用于初始化
    public static void Log(String tag,String msg){
        if(logEnabled){
            Log.i(tag,msg);
        }
    }

    public static boolean isInitFinished(){
        return initFinishedFlag==0;
    }
    /**
     * Besides marking init done, this registers a global listener with no game callback, so from
     * then on notifications only update firebaseToken.
     */
    public static void OnInitFinished(){
        initFinishedFlag=0;
        SetGlobalNotificationListener(null);
    }
    public static void SetCurrentActivity(Activity act){
        currentActivity=act;
    }

    /**
     * Returns at once unless the flag is -1, and needs SetCurrentActivity to have been called
     * first. On failure the flag goes back to -1 and the game callback is not called, so a later
     * Init call tries again.
     */
    public static void Init(String paramJson,final  ILTSDKGameCallback callback) {
        // Flag 1 (running) or 0 (done) makes a repeated call a no-op; only -1 lets init proceed.
        if(initFinishedFlag>-1)return;
        if(currentActivity==null){
            Log.e("NORVOFENHelper","Start Init after MainActivity onCreate");
            return;
        }
        // Set before the asynchronous SDK call so that a second Init issued while waiting stops at
        // the guard above.
        initFinishedFlag=1;
        if(letTingSDKCallback==null) letTingSDKCallback = new LetTingSDKCallback(null);
        // Only created when absent, so after a failed attempt the callable still holds the game
        // callback from the first attempt, while the success path below uses this call's callback.
        if(letTingSDKCallable==null) letTingSDKCallable= new LetTingSDKCallable(callback);
        Log.e("NORVOFENHelper","Start Call Init");
        //调用SDK的初始化方法
        PritatixSDK.initSDK(currentActivity, paramJson, letTingSDKCallback, new Callable<Boolean>() {
            @Override
            public void call(Boolean isSuccess) {
                if (isSuccess) {
                    Log.e("NORVOFENHelper","Init call succed.");
                    // OnInitFinished runs before the game is told, so isInitFinished already
                    // returns true inside the game's call(true).
                    OnInitFinished();
                    callback.call(true);
                } else {
                    Log.e("NORVOFENHelper","Init call failed.");
                    initFinishedFlag=-1;
                }

            }
        });
    }

    /**
     * SDK登陆
     * 回调用callback接口的 loginCallBack(String data)
     */
    public static void Login(final  ILTSDKGameCallback callback) {
        Log("NORVOFENHelper","Start Call Login");
        // Retargeting the shared wrapper first means this login's result reaches this callback's
        // loginCallBack; if another request retargets before the result arrives, that newer
        // callback receives it.
        letTingSDKCallback.setGameCallback(callback);
        PritatixSDK.getInstance().login(letTingSDKCallback);
    }

    /**
     * SDK注销
     * 回调用callback接口的 loginOutCallBack(String data)
     */
    public static void Logout(final  ILTSDKGameCallback callback) {
        Log("NORVOFENHelper","Start Call Logout");
        letTingSDKCallback.setGameCallback(callback);
        PritatixSDK.getInstance().logout(letTingSDKCallback);
    }

    /**
     * SDK退出
     * 回调用callback接口的 quitCallBack(String data)
     */
    public static void Quit(final  ILTSDKGameCallback callback) {
        Log("NORVOFENHelper","Start Call Quit");
        letTingSDKCallback.setGameCallback(callback);
        PritatixSDK.getInstance().quit(letTingSDKCallback);
    }


    /**
     * SDK的账号中心
     */
    public static void AccountCenter(final  ILTSDKGameCallback callback) {
        Log("NORVOFENHelper","Start Call AccountCenter ");
        letTingSDKCallback.setGameCallback(callback);
        PritatixSDK.getInstance().accountCenter(letTingSDKCallback);
    }

    /**
     * 弹出切换账号界面
     */
    public static void SwitchAccount(final  ILTSDKGameCallback callback){
        Log("NORVOFENHelper","Start Call switchAccount ");
        letTingSDKCallback.setGameCallback(callback);
        PritatixSDK.getInstance().switchAccount(letTingSDKCallback);
    }

    /**
     * 弹出绑定账号界面
     */
    public static void ShowBindAccountPage(final  ILTSDKGameCallback callback){
        Log("NORVOFENHelper","Start Call ShowBindAccountPage ");
        letTingSDKCallback.setGameCallback(callback);
        PritatixSDK.getInstance().showBindAccountPage();
    }

    /**
     * 调用SDK支付接口
     * @param params 支付接口参数
     */
    public static void Pay(String params, final  ILTSDKGameCallback callback){
        Log("NORVOFENHelper","Start Call Pay params = "+params);
        letTingSDKCallback.setGameCallback(callback);
        // The params string is passed through unchanged; LetTingSDKCallback forwards a pay result
        // to payCallBack of the callback set just above.
        PritatixSDK.getInstance().pay(params, letTingSDKCallback);
    }

    /**
     * 获取渠道扩展信息
     */
    public static void GetChannelExtInfo(String payScene, String params, final  ILTSDKGameCallback callable){
        // Uses the generic wrapper, so the result reaches the game through call(Object) rather
        // than a typed method.
        letTingSDKCallable.setGameCallback(callable);
        Log("NORVOFENHelper","Start Call GetChannelExtInfo channelName = "+payScene+" params = "+params);
        PritatixSDK.getInstance().getChannelExtInfo(payScene, params, letTingSDKCallable);
    }

    /**
     * 获取支付订单状态
     *
     * @param gameOrderNo 游戏订单号
     */
    public static void GetPayOrderStatus(String gameOrderNo, final  ILTSDKGameCallback callable) {
        Log("NORVOFENHelper","Start Call GetPayOrderStatus gameOrder = "+gameOrderNo);
        PritatixSDK.getInstance().getPayOrderStatus(gameOrderNo, new Callable<String>() {
            @Override
            public void call(String params) {
                // A null status is dropped; any other string goes to call(Object), and with no
                // game callback it is discarded.
                if (null == params) {
                    return;
                }
                if (callable != null) {
                    callable.call(params);
                }
            }
        });
    }

    /**
     * 上报数据统计方法
     */
    public static void EventReport(String eventKey, String eventValue, String info) {
        Log("NORVOFENHelper","Start Call EventReport plugName = "+eventKey+" eventKey = "+eventValue+" eventValue = "+info);
        PritatixSDK.getInstance().eventReport(eventKey, eventValue, info);
    }

    /**
     * 监听其他SDK通知信息
     */
    public static void SetGlobalNotificationListener(final  ILTSDKGameCallback callable) {
        Log("NORVOFENHelper","Start Call SetGlobalNotificationListener ");
        PritatixSDK.setGlobalNotificationListener(new Callable<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Object data) {
                // A non-empty Map notification is forwarded as its JSON form; the Firebase token
                // is never read on this path.
                if (data instanceof Map) {
                    Map map = (Map) data;
                    if (null != map && map.size() > 0) {
                        if(callable!=null) {
                            callable.call(new Gson().toJson(map));
                        }
                    }
                } else {
                    // Any other value is treated as a JSON string and parsed into a Map so its
                    // cType can be checked.
                    Gson gson = new Gson();
                    String params = (String) data;
                    Map map = gson.fromJson(params, Map.class);
                    // Example: {"cType":"OverseasFirebaseTokenCallback","firebaseToken":"abc"} has
                    // no error key, so isEmpty is true, firebaseToken becomes abc, and the string
                    // is then forwarded; a string that parses to an empty map is dropped.
                    if (null != map && map.size() > 0) {
                        Object cType=map.get("cType");
                        if ("OverseasFirebaseTokenCallback".equals(cType)){
                            String error=(String)map.get("error");
                            if(TextUtils.isEmpty(error)) {
                                firebaseToken = (String) map.get("firebaseToken");//FireBase服务Token
                                Log.e("NORVOFENHelper","FirebaseToken: " + firebaseToken);
                            }else{
                                Log.e("NORVOFENHelper","FirebaseToken: " + error);
                            }
                        }

                        // Forwards the original string, not a re-serialised map, for every
                        // non-empty map whatever its cType.
                        if(callable!=null) {
                            callable.call(params);
                        }
                    }
                }
            }
        });
    }

    /**
     * 激活
     */
    public static void Activate(final  ILTSDKGameCallback callback){
        Log("NORVOFENHelper","Start Call Activate ");
        letTingSDKCallback.setGameCallback(callback);
        PritatixSDK.getInstance().activate(letTingSDKCallback);
    }

    /**
     * 获取设备信息
     */
    public static String GetDeviceInfo(){
        Log("NORVOFENHelper","Start Call GetDeviceInfo ");
        // An empty JSON object is what the caller gets when the SDK call throws.
        String ret="{}";
        try {
            ret=PritatixSDK.getInstance().getDeviceInfo();
        }catch (Exception e){
            // 获取失败时返回空JSON
        }
        return ret;
    }

    /**
     * 打开帮助中心页面
     */
    public static void ShowHelpPage(){
        Log("NORVOFENHelper","Start Call ShowHelpPage ");
        PritatixSDK.getInstance().showHelpPage();
    }

    /**
     * 联系客服（参数需要游戏侧从游戏内取值）
     * @param roleLevel 角色等级
     * @param roleName  角色名字
     * @param serverId  服务器
     */
    public static void GetHelper(String roleLevel ,String roleName ,String serverId ,final  ILTSDKGameCallback gameCallback) {
        Log("NORVOFENHelper","Start Call GetHelper roleLv = "+roleLevel+" roleName = "+roleName+" gameZone = "+serverId);
        letTingSDKCallback.setGameCallback(gameCallback);
        PritatixSDK.getInstance().helper(roleLevel ,roleName ,serverId ,letTingSDKCallback);
    }

    /**
     * SDK其它功能的入口
     */
    public static void StartPlugin(String eventName, String eventValue, final  ILTSDKGameCallback gameCallback){
        Log("NORVOFENHelper","Start Call StartPlugin plugName = "+eventName+" param = "+eventValue);
        PritatixSDK.getInstance().start(eventName, eventValue, new Callable<String>() {
            @Override
            public void call(String data) {
                // Each result string from the SDK goes straight to the game callback's
                // call(Object).
                gameCallback.call(data);
            }
        });
    }

    /**
     * @param isOpen  true打开 false关掉
     */
    public static void OpenMainlandIntercept(boolean isOpen){
        Log("NORVOFENHelper","Start Call OpenMainlandIntercept open = "+ (isOpen?"true":"false"));
        PritatixSDK.getInstance().openMainlandIntercept(isOpen);
    }

    /**
     * 无感登录
     * @param isOpen true打开 false关掉
     */
    public static void OpenNoFeelLogin(boolean isOpen){
        Log("NORVOFENHelper","Start Call OpenNoFeelLogin open = "+(isOpen?"true":"false"));
        PritatixSDK.getInstance().openNoFeelLogin(isOpen);
    }


    public static String GetSdkSysLanguageCode(){
        Log("NORVOFENHelper","Start Call GetSdkSysLanguageCode ");
        // Depends only on the activity stored by SetCurrentActivity, not on Init having run.
        return LanguageUtil.getSdkSysLanguageCode(currentActivity);
    }
    
}
