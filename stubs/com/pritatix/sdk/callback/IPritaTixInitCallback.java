package com.pritatix.sdk.callback;

/**
 * Part of the stand-in for the sign-in and payment SDK: told when initialisation completes.
 */
public interface IPritaTixInitCallback {
    void initCommplete(boolean isSuccess);
}
