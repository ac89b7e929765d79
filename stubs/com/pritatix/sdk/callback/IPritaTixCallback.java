package com.pritatix.sdk.callback;

/**
 * Part of the stand-in for the sign-in and payment SDK: the account and payment callbacks.
 */
public interface IPritaTixCallback {
    void loginCallBack(String data);

    void loginOutCallBack(String data);

    void payCallBack(String data);

    void quitCallBack(String data);
}
