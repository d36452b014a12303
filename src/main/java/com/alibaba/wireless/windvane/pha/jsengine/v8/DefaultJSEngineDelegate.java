/*
 * Supplies the V8 JS engine with the Android context, the WebView core native library path taken
 * from WVCore, and cross-process file locks. Config lookups just return the given default, and
 * unzip and logging do nothing.
 */
package com.alibaba.wireless.windvane.pha.jsengine.v8;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class DefaultJSEngineDelegate extends Delegate {
    private Context mContext;
    private static final String TAG = "AriverEngine:V8EngineDelegate";
    private final String SO_NAME;

    public DefaultJSEngineDelegate(Context context) {
        this.mContext = context;
        // The library name follows the JVM architecture: "aarch64" yields libwebviewuc_64.so, and
        // any other value, such as "armv7l", yields libwebviewuc.so.
        String abi = System.getProperty("os.arch");
        if ("aarch64".equalsIgnoreCase(abi)) {
            SO_NAME = "libwebviewuc_64.so";
        } else {
            SO_NAME = "libwebviewuc.so";
        }
        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public void unzipWebViewCoreSo() {
    }

    @Override
    public void log(LogData logData) {

    }

    @Override
    public Object takeProcessLock(String lockFileName) {
        ProcessLock lock = new ProcessLock(lockFileName);
        // The held lock itself serves as the cookie for releaseProcessLock; null means the lock
        // was not acquired.
        return lock.tryLock() ? lock : null;
    }

    @Override
    public void releaseProcessLock(Object cookie) {
        // A null or foreign cookie, such as the null returned by a failed takeProcessLock, is
        // ignored.
        if (cookie instanceof ProcessLock) {
            ((ProcessLock) cookie).unlock();
        }
    }
}
