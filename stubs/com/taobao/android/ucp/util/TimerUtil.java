// Stand-in for the UCP SDK (not served): the clock its track entries are stamped with, in microseconds.
package com.taobao.android.ucp.util;

public class TimerUtil {

    public static long getCurMicroTimestamp() {
        return System.currentTimeMillis() * 1000L;
    }
}
