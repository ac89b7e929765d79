package com.pritatix.sdk;

import com.pritatix.sdk.util.PropertiesUtil;

/**
 * Part of the stand-in for the sign-in and payment SDK: its configured values.
 */
public class SdkConfigManager {
    private static final SdkConfigManager instance = new SdkConfigManager();

    public static SdkConfigManager getInstanse() {
        return instance;
    }

    public String getHelperEmail() {
        return PropertiesUtil.getPropertiesValue("helperEmail");
    }
}
