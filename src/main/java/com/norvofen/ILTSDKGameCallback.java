package com.norvofen;

/**
 * 游戏回调接口
 */
public interface ILTSDKGameCallback {

    /**
     * 退出回调
     */
    void quitCallBack(String data);

    /**
     * 登录回调
     */
    void loginCallBack(String data);

    /**
     * 退出登录回调
     */
    void loginOutCallBack(String data);

    /**
     * 支付回调
     */
    void payCallBack(String data);

    /**
     * 其他类型回调
     */
    void call(Object data);
}
