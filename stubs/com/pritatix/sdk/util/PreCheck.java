package com.pritatix.sdk.util;

/**
 * Part of the stand-in for the sign-in and payment SDK: argument checks.
 */
public class PreCheck {
    public static boolean isAnyBlankOrNull(String... values) {
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
