package com.alibaba.evopack.util;

public class EvoStringUtil {

    /**
     * True for null, the empty string and a string of white space only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
