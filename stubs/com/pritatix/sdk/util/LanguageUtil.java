package com.pritatix.sdk.util;

import android.content.Context;

/**
 * Part of the stand-in for the sign-in and payment SDK: the language it shows.
 */
public class LanguageUtil {
    public static String getSdkSysLanguageCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
