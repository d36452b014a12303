/*
 * Static logging front end that passes each message to up to three sinks in a fixed order: the
 * in-memory store ilog, the console logger once one is installed, and an optional callback. Every
 * entry point drops a message entirely when its tag or msg is null. The query methods read back
 * only from ilog, so they return each accepted message whether or not it was printed.
 */
package com.alibaba.wxlib.log;

import android.util.Log;

import java.util.List;

public class LogHelper {
    /**
     * Null means no listener; when set, it hears every accepted message after the store and the
     * console.
     */
    private static LogCallback logCallback;

    private static ILog ilog = new LogQueueCollector();//默认采用内存存储日志方案


    /**
     * Null until setDebugMode(true) installs a switched-on TaoLog, so by default nothing reaches
     * the console.
     */
    private static ILog iConsolelog = null;

    public static void setLogCallback(LogCallback logCallback) {
        LogHelper.logCallback = logCallback;
    }

    /**
     * Passing false leaves in place any console logger installed by an earlier true call.
     */
    public static void setDebugMode(boolean isDebug) {
        if (isDebug) {
            TaoLog taoLog = new TaoLog();
            taoLog.setLogSwitcher(true);
            iConsolelog = taoLog;

        }
    }


    public static void i(String tag, String msg) {
        i(tag, msg, true);
    }

    /**
     * needConsolePrint gates only the console; the store and the callback still get the message,
     * and the callback receives Log.INFO as its level.
     */
    public static void i(String tag, String msg, boolean needConsolePrint) {
        if (msg != null && tag != null) {
            ilog.i(tag, msg);
            if (needConsolePrint) {
                if (iConsolelog != null) {
                    iConsolelog.i(tag, msg);
                }
            }
            if (logCallback != null) {
                logCallback.log(Log.INFO, tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        d(tag, msg, true);
    }

    public static void d(String tag, String msg, boolean needConsolePrint) {
        if (msg != null && tag != null) {
            ilog.d(tag, msg);
            if (needConsolePrint) {
                if (iConsolelog != null) {
                    iConsolelog.d(tag, msg);
                }
            }
            if (logCallback != null) {
                logCallback.log(Log.DEBUG, tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, true);
    }

    public static void e(String tag, String msg, boolean needConsolePrint) {
        if (msg != null && tag != null) {
            ilog.e(tag, msg);
            if (needConsolePrint) {
                if (iConsolelog != null) {
                    iConsolelog.e(tag, msg);
                }
            }
            if (logCallback != null) {
                logCallback.log(Log.ERROR, tag, msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, true);
    }

    public static void w(String tag, String msg, boolean needConsolePrint) {
        if (msg != null && tag != null) {
            ilog.w(tag, msg);
            if (needConsolePrint) {
                if (iConsolelog != null) {
                    iConsolelog.w(tag, msg);
                }
            }
            if (logCallback != null) {
                logCallback.log(Log.WARN, tag, msg);
            }
        }
    }

    public static void log(int level, String tag, String msg) {
        log(level, tag, msg, true);
    }

    /**
     * level is passed through unchanged, so a value TaoLog does not map still reaches the store
     * and the callback.
     */
    public static void log(int level, String tag, String msg, boolean needConsolePrint) {
        if (msg != null && tag != null) {
            ilog.log(level, tag, msg);
            if (needConsolePrint) {
                if (iConsolelog != null) {
                    iConsolelog.log(level, tag, msg);
                }
            }
            if (logCallback != null) {
                logCallback.log(level, tag, msg);
            }
        }
    }



    /**
     * With the default store, a level of 0 or less matches any single-digit level.
     */
    public static String getLogSession(int level, String tag) {
        return ilog.getLogSession(level, tag);
    }


    public static String getLogSession(String tag) {
        return ilog.getLogSession(tag);
    }


    public static String getLogSessionByPattern(String pattern) {
        return ilog.getLogSessionByPattern(pattern);
    }

    public static String getAllLogSession() {
        return ilog.getAllLogSession();
    }


    /**
     * Returns the stored entries themselves, not their text.
     */
    public static List<CustomLog> fetchCustomLogs(String pattern) {
        return ilog.fetchCustomLog(pattern);
    }

    public interface LogCallback {
        void log(int level, String tag, String msg);
    }
}
