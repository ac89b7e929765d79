/*
 * Wraps a replaceable IGameCallback target and forwards both callback methods to it, doing nothing
 * while the target is null; setGameCallback can swap or clear the target later.
 */
package com.u3d;

public class GameCallback implements IGameCallback
{
    IGameCallback gameCallback = null;

    public GameCallback(IGameCallback gameCb)
    {
        setGameCallback(gameCb);
    }

    public void setGameCallback(IGameCallback gameCb)
    {
        gameCallback = gameCb;
    }

    @Override
    public void callWitObject(Object obj)
    {
        if (gameCallback != null)
        {
            gameCallback.callWitObject(obj);
        }
    }

    @Override
    public void call()
    {
        if (gameCallback != null)
        {
            gameCallback.call();
        }
    }
}
