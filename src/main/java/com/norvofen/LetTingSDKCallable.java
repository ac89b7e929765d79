/*
 * Generic SDK result handler: each result is logged, then handed to the game callback's call
 * method if one is set, and setGameCallback can change that target between calls.
 */
package com.norvofen;

import com.pritatix.sdk.callback.Callable;

/**
 * PritaTixSDK的通用回调对象
 */
public class LetTingSDKCallable<T> implements Callable<T> {
    ILTSDKGameCallback gameCallback=null;
    public LetTingSDKCallable(ILTSDKGameCallback gc){
        setGameCallback(gc);
    }

    public void setGameCallback(ILTSDKGameCallback gc){
        gameCallback=gc;
    }
    @Override
    public void call(Object data){
        NORVOFENHelper.Log("NORVOFENHelper","LetTingSDKCallable: "+data.toString());
        if(gameCallback!=null) {
            gameCallback.call(data);
        }
    }
}
