/*
 * Loads the native library once in the static initializer and exposes native setDebug. A link
 * failure gets one retry after a one-second sleep; other failures are rethrown as
 * UnsatisfiedLinkError, which fails class initialization.
 */
package com.alibaba.wxlib.jnilib;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.config.LibConstant;
import com.alibaba.wxlib.config.LibVersion;
import com.alibaba.wxlib.util.SysUtil;

public class CallJNI {
    public static final String TAG = "CallJNI";

    static {
        SoInstallMgrSdk.init(SysUtil.sApp);
        try {
            SoInstallMgrSdk.loadSo(LibConstant.INET_SO, TextUtils.isEmpty(LibVersion.VERSION) ? "1" : LibVersion.VERSION);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "load inet so err.");
            try {
                Thread.sleep(1000);
                // A second failure here is not caught by the sibling catch clauses and propagates
                // out of the initializer.
                SoInstallMgrSdk.loadSo(LibConstant.INET_SO, TextUtils.isEmpty(LibVersion.VERSION) ? "1" : LibVersion.VERSION);
            } catch (InterruptedException e2) {
                Log.w(TAG, e2);
                throw new UnsatisfiedLinkError("InterruptedException");
            }
        } catch (NoClassDefFoundError e) {
            Log.w(TAG, e);
            /**
             * 证书异常时，作为异常抛出
             */
            throw new UnsatisfiedLinkError("cert check error.");
        } catch (Throwable t) {
            Log.w(TAG, t);
            /**
             *  其他异常作为异常抛出
             */
            throw new UnsatisfiedLinkError(t.getMessage());
        }
    }

    /**
     * The body is empty; calling it forces class initialization and therefore the library load
     * above.
     */
    public static void init() {
    }

    public static native void setDebug(int debug);

    /**
     * Catches any Throwable, such as UnsatisfiedLinkError when the native method is not bound, and
     * only logs its message.
     */
    public static void java_setDebug(int debug) {
        try {
            setDebug(debug);
        } catch (Throwable e) {
            Log.e(TAG, "setDebug e=" + e.getMessage());
        }
    }
}
