package com.alibaba.wireless.util;

/**
 * String helpers.
 */
public class StringUtil {

    /** Whether str starts with prefix, ignoring case; false for null. */
    public static boolean isStartWithIgnoreCase(String str, String prefix) {
        return str != null && prefix != null && str.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
