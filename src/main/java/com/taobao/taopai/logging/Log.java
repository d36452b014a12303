/*
 * Static logging front end used across the module: each level method either hands the call to a
 * pluggable Logger or, when none is set, writes through android.util.Log. The f* variants build
 * the message with String.format first, and the two-argument variants pass a null throwable. A
 * Logger installed with setLogger affects every later call from any thread.
 */
package com.taobao.taopai.logging;

public class Log {

    /**
     * Process-wide sink; null means fall back to android.util.Log.
     */
    private static Logger sLogger;

    /**
     * String.format runs before the level check of any sink, so the formatting cost is paid even
     * when the message is later dropped; a format/argument mismatch throws here.
     */
    public static void fd(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void fi(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void fw(String tag, String format, Object... args) {
       w(tag, String.format(format, args));
    }

    public static void fe(String tag, String format, Object... args) {
        e(tag, String.format(format, args));
    }

    /**
     * Throwable-first overload so the varargs do not swallow the exception; it is passed on as the
     * throwable of the error call.
     */
    public static void fe(String tag, Throwable throwable, String format, Object... args) {
        e(tag, String.format(format, args), throwable);
    }

    /**
     * Two-argument forms delegate with a null throwable, which both sink paths accept.
     */
    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void w(String tag, String msg) {
       w(tag, msg, null);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    /**
     * Passing null restores the android.util.Log fallback.
     */
    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg, Throwable tr) {
        // The field is read once into a local so that a concurrent setLogger(null) between the
        // null check and the call cannot cause a NullPointerException.
        Logger logger = sLogger;
        if (null != logger) {
            logger.v(tag, msg, tr);
        } else {
            android.util.Log.v(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        Logger logger = sLogger;
        if (null != logger) {
            logger.d(tag, msg, tr);
        } else {
            android.util.Log.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        Logger logger = sLogger;
        if (null != logger) {
            logger.i(tag, msg, tr);
        } else {
            android.util.Log.i(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        Logger logger = sLogger;
        if (null != logger) {
            logger.w(tag, msg, tr);
        } else {
            android.util.Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger logger = sLogger;
        if (null != logger) {
            logger.e(tag, msg, tr);
        } else {
            android.util.Log.e(tag, msg, tr);
        }
    }
}
