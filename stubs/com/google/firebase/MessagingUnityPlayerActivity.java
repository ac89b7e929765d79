package com.google.firebase;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Stand-in for Firebase's Unity messaging activity, which no registry serves: a plain subclass of
 * the Unity activity.
 */
public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
}
