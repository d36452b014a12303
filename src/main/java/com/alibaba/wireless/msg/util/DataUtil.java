/*
 * Picks a shorter date text the nearer the time is to now: only the clock time for today, month
 * and day within this year, and the full date otherwise.
 */
package com.alibaba.wireless.msg.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the message list. Times are in seconds when they are below 10^11, else in
 * milliseconds.
 */
public class DataUtil {

    public static String formatDate(long time) {
        // Example: 1700000000 is below the bound, so it is read as seconds and becomes
        // 1700000000000 ms.
        long millis = time < 100000000000L ? time * 1000L : time;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
