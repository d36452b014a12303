// Stand-in for the analytics SDK's string helpers (not served).
package com.alibaba.analytics.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
