/*
 * Callback contract with two notifications: one carrying an object, one without.
 */
package com.u3d;

public interface IGameCallback
{
    /**
     * 回调
     */
    void callWitObject(Object obj);

    /**
     * 回调
     */
    void call();
}
