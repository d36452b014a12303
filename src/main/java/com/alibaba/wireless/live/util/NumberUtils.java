/*
 * Formats counts for display, keeping numbers below 100,000 as plain digits and showing larger
 * ones in units of 10,000 with the 万 suffix.
 */
package com.alibaba.wireless.live.util;

import java.text.DecimalFormat;

public class NumberUtils {
    private static DecimalFormat FORMART = new DecimalFormat("#.#");
    private static DecimalFormat ONLINE_FORMAT = new DecimalFormat("#.##");

    public static String formatOverTenMillionNumber(long num) {
        String value = "";
        if (num < 100000) {//不足10万显示num 具体数字
            value += num;
        }else {//显示10万 这样
            // For 123456 this gives 12.3456, shown as 12.3万 with one decimal place.
            double front = num * 1.0 / 10000.0;
            value = FORMART.format(front) + "万";
        }
        return value;
    }

    public static String formatOnLineNumber(long num){
        String value = "";
        if (num < 100000) {//不足10万显示num 具体数字
            value += num;
        }else {//显示10万 这样
            double front = num * 1.0 / 10000.0;
            // Same scaling with up to two decimals: 123456 shows as 12.35万, and 100000 as 10万
            // because the # pattern drops trailing zeros.
            value = ONLINE_FORMAT.format(front) + "万";
        }
        return value;
    }
}
