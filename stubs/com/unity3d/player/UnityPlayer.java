package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view, which is not rebuilt here: an empty FrameLayout
 * that the activity's own views are added to.
 */
public class UnityPlayer extends FrameLayout {
    /**
     * This stub draws nothing, unlike Unity's player view, which renders the running game.
     */
    public UnityPlayer(Context context) {
        super(context);
    }
}
