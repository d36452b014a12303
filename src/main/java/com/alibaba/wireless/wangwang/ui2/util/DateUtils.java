/*
 * Turns coupon dates into yyyy.MM.dd text. A numeric string of 10 to 13 digits is read as an epoch
 * time; any other text is tried against three server patterns in turn. Text that fits none comes
 * back trimmed, and empty input gives "".
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of coupons as the chat cards show them (yyyy.MM.dd): from milliseconds or a server date string.
 */
public class DateUtils {

    private static final String[] INPUT = {"yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss", "yyyy-MM-dd"};

    public static String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String text = date.trim();
        // Exactly 10 digits count as seconds and are multiplied by 1000; 11 to 13 digits count as
        // milliseconds. A 14-digit string skips this branch and can match yyyyMMddHHmmss below.
        if (text.matches("\\d{10,13}")) {
            long ms = Long.parseLong(text);
            return formatDate(text.length() == 10 ? ms * 1000L : ms);
        }
        // The patterns are tried in order and the first that parses wins; a plain yyyy-MM-dd text
        // fails the first pattern and falls through to the last one.
        for (String pattern : INPUT) {
            try {
                Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
                return formatDate(d.getTime());
            } catch (ParseException e) {
                // next pattern
            }
        }
        // Unparsable text is returned as is rather than as an error.
        return text;
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(millis));
    }
}
