/*
 * Static logging helpers under the "ViewTracker" tag. Debug and verbose output is written only
 * while GlobalsContext.logOpen is set, but errors are always logged. Toasts use the application
 * held in GlobalsContext, which must be set before they are shown. The print helpers turn
 * timestamps, differences and comparisons into verbose messages.
 */
package com.alibaba.wireless.viewtracker.internal.util;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.wireless.viewtracker.internal.globals.GlobalsContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrackerLog {

    public static void d(String log) {
        if (GlobalsContext.logOpen) {
            Log.d("ViewTracker", log);
        }
    }

    public static void v(String log) {
        if (GlobalsContext.logOpen) {
            Log.v("ViewTracker", log);
        }
    }

    public static void e(String log) {
        Log.e("ViewTracker", log);
    }

    public static void toastShort(String msg) {
        Toast.makeText(GlobalsContext.mApplication, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(String msg) {
        Toast.makeText(GlobalsContext.mApplication, msg, Toast.LENGTH_LONG).show();
    }

    public static void printStartTime(String strStart, Long time) {
        v(strStart + timeStampToDate(time, null));
    }

    public static void printTimeDiff(String strStart, Long compareStart, Long compareEnd) {
        // Unboxes both values, so a null argument throws NullPointerException; the difference
        // keeps the inputs' unit.
        v(strStart + (compareEnd - compareStart));
    }

    public static void printComparedLog(String strStart, int value, String before) {
        String context = null;
        // Any value other than -1 reads as " more than", including 0 for equal values.
        if (value == -1) {
            context = " less than";
        } else {
            context = " more than";
        }
        v(strStart + context + before);
    }

    public static String timeStampToDate(Long timeStamp, String formatType) {
        String result = "";
        if (timeStamp == null) {
            return result;
        }
        // A null or empty format falls back to date and time to the second, in the default locale
        // and time zone.
        if (TextUtils.isEmpty(formatType)) {
            formatType = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        result = sdf.format(new Date(timeStamp));
        return result;
    }
}
