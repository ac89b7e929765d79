/*
 * Relays the SDK's login, logout, pay and quit results to the matching method of the current game
 * callback, logging each result first; with no game callback set, a result is only logged.
 */
package com.norvofen;

import com.pritatix.sdk.callback.IPritaTixCallback;

/**
 * PritaTixSDK的回调对象
 */
public class LetTingSDKCallback implements IPritaTixCallback {
    /**
     * Init builds the shared instance with null here, so results that arrive before a request
     * method sets a target are logged and dropped.
     */
    ILTSDKGameCallback gameCallback=null;
    public LetTingSDKCallback(ILTSDKGameCallback gc){
        setGameCallback(gc);
    }

    /**
     * NORVOFENHelper calls this before each request, so a result goes to whichever game callback
     * was set most recently.
     */
    public void setGameCallback(ILTSDKGameCallback gc){
        gameCallback=gc;
    }

    @Override
    public void loginCallBack(String data) {
        NORVOFENHelper.Log("NORVOFENHelper","loginCallBack: "+data.toString());
        if(gameCallback!=null) {
            gameCallback.loginCallBack(data);
        }
    }

    @Override
    public void loginOutCallBack(String data) {
        NORVOFENHelper.Log("NORVOFENHelper","loginOutCallBack: "+data.toString());
        if(gameCallback!=null)
            gameCallback.loginOutCallBack(data);
    }

    @Override
    public void payCallBack(String data) {
        NORVOFENHelper.Log("NORVOFENHelper","payCallBack: "+data.toString());
        if(gameCallback!=null)
            gameCallback.payCallBack(data);
    }

    @Override
    public void quitCallBack(String data) {
        NORVOFENHelper.Log("NORVOFENHelper","quitCallBack: "+data.toString());
        if(gameCallback!=null)
            gameCallback.quitCallBack(data);
    }

}
