/*
 * Shortens counts for display, switching to units of ten thousand with one decimal and a "万"
 * suffix from 10000 up.
 */
package com.alibaba.wireless.microsupply.util;

import java.text.DecimalFormat;

public class Utils_v2 {

    public static String convCount(long count) {
        if(count < 10000) {
            return "" + count;
        }
        try {
            // 12345 divides to 1.2345 and prints "1.2万", and 15000 prints "1.5万". The "#.0"
            // pattern always shows one decimal digit.
            return new DecimalFormat("#.0").format(count * 1.0f / 10000) + "万";
        } catch (Throwable t) {
            return String.valueOf(count);
        }
    }
}
