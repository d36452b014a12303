// Stand-in for the scanner SDK (not served): text helpers.
package com.taobao.ma.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
