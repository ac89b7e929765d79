package com.pritatix.sdk.util;

import android.app.Activity;
import android.util.Log;

import com.pritatix.sdk.PritatixSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Part of the stand-in for the sign-in and payment SDK: its settings, read once from the app's
 * asset pritatix.properties after initSDK.
 */
public class PropertiesUtil {
    private static Properties properties;

    /**
     * The setting's value, null when it is not set or before initSDK.
     */
    public static String getPropertiesValue(String key) {
        Activity activity = PritatixSDK.getInstance().getActivity();
        if (properties == null && activity != null) {
            properties = new Properties();
            try (InputStream in = activity.getAssets().open("pritatix.properties")) {
                properties.load(in);
            } catch (IOException e) {
                Log.e("PropertiesUtil", "pritatix.properties: " + e);
            }
        }
        return properties == null ? null : properties.getProperty(key);
    }
}
