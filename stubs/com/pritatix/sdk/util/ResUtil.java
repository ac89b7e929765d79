package com.pritatix.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.pritatix.sdk.PritatixSDK;

/**
 * Part of the stand-in for the sign-in and payment SDK: the app's resources by name.
 */
public class ResUtil {
    /**
     * 0 when the app has no such resource.
     */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The string in the language of the activity kept by initSDK.
     */
    public static String getLocalString(String name) {
        Activity activity = PritatixSDK.getInstance().getActivity();
        return activity.getString(getResId(activity, "string", name));
    }
}
