package com.pritatix.sdk.callback;

/**
 * Part of the stand-in for the sign-in and payment SDK: a one-method result callback.
 */
public interface Callable<T> {
    void call(T data);
}
