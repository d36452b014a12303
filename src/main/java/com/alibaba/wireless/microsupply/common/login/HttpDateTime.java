package com.alibaba.wireless.microsupply.common.login;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the dates of HTTP headers (cookie "expires"): RFC 1123, RFC 850 and asctime forms.
 */
public class HttpDateTime {
    private static final String[] PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd-MMM-yyyy HH:mm:ss zzz",
            "EEEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE MMM d HH:mm:ss yyyy"
    };

    /**
     * Milliseconds since the epoch; IllegalArgumentException for a date in none of the forms.
     */
    public static long parse(String timeString) throws IllegalArgumentException {
        if (timeString != null) {
            for (String pattern : PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    return format.parse(timeString.trim()).getTime();
                } catch (ParseException e) {
                    // next form
                }
            }
        }
        throw new IllegalArgumentException("not an HTTP date: " + timeString);
    }
}
