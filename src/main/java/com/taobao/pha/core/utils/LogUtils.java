/*
 * Sends log messages at info, error, debug and warning levels to Android's Log, and optionally
 * also to an ILogHandler held by PHAGlobal. Every public method first asks loggable(). Debuggable
 * builds always log, otherwise a registered handler decides, and with no handler SHOW_LOG decides.
 * Forwarding to the handler also requires SHOW_LOG_EXTERNAL.
 */
package com.taobao.pha.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHAGlobal;

/**
 * Utils class for logging.
 */

public class LogUtils {
    /**
     * Consulted by loggable() only when the build is not debuggable and no handler is registered.
     */
    public static boolean SHOW_LOG;
    /**
     * Controls only forwarding to the handler; once loggable() passes, Android Log output happens
     * regardless of this flag.
     */
    public static boolean SHOW_LOG_EXTERNAL;

    private static boolean loggable() {
        if (CommonUtils.isApkDebug()) {
            return true;
        }

        // A registered handler overrides SHOW_LOG, so SHOW_LOG set to true has no effect when the
        // handler returns false.
        ILogHandler logHandler = PHAGlobal.instance().logHandler();
        if (logHandler != null) {
            return logHandler.loggable();
        }

        return SHOW_LOG;
    }

    public static void logi(String msg) {
        if (loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            // With a null handler, forwarding is skipped but Log still receives the message.
            if (logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.logi(msg);
            }
            Log.i("pha_android", msg);
        }
    }

    public static void logi(String tag, String msg) {
        if (loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if (logHandler != null && SHOW_LOG_EXTERNAL) {
                // A null or empty tag falls back to "pha_android", e.g. logi("", "x") logs under
                // "pha_android". Handler and Log get the same tag.
                logHandler.logi(TextUtils.isEmpty(tag) ? "pha_android" : tag, msg);
            }
            Log.i(TextUtils.isEmpty(tag) ? "pha_android" : tag, msg);
        }
    }

    public static void loge(String msg) {
        if (loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if (logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.loge(msg);
            }
            Log.e("pha_android", msg);
        }
    }

    public static void loge(String tag, String msg) {
        if (loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if (logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.loge(TextUtils.isEmpty(tag) ? "pha_android" : tag, msg);
            }
            Log.e(TextUtils.isEmpty(tag) ? "pha_android" : tag, msg);
        }
    }

    public static void logd(String msg) {
        if (loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if (logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.logd(msg);
            }
            Log.d("pha_android", msg);
        }
    }

    public static void logd(String tag, String msg) {
        if (loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if (logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.logd(TextUtils.isEmpty(tag) ? "pha_android" : tag, msg);
            }
            Log.d(TextUtils.isEmpty(tag) ? "pha_android" : tag, msg);
        }
    }

    /**
     * Warnings have only a message-only variant, always using the default tag.
     */
    public static void logw(String msg) {
        if (loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if (logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.logw(msg);
            }
            Log.w("pha_android", msg);
        }
    }

}
