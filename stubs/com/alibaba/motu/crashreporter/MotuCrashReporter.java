// Stand-in for the Motu crash reporter SDK (not served): catches uncaught exceptions, asks the listener for the app's data and logs the report locally before the previous handler runs; nothing is uploaded.
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MotuCrashReporter {

    private static final String TAG = "MotuCrashReporter";
    private static final MotuCrashReporter sInstance = new MotuCrashReporter();

    private volatile IUTCrashCaughtListener mListener;
    private volatile String mUserNick;
    private String mAppKey;
    private String mAppVersion;
    private String mChannel;
    private boolean mEnabled;

    public static MotuCrashReporter getInstance() {
        return sInstance;
    }

    /**
     * In this stub the context and configure arguments are ignored, so none of the
     * ReporterConfigure switches take effect, unlike the SDK, which applies the configuration it
     * is given when it is enabled.
     */
    public synchronized boolean enable(Context context, String appKey, String appVersion, String channel, String userNick, ReporterConfigure configure) {
        mAppKey = appKey;
        mAppVersion = appVersion;
        mChannel = channel;
        mUserNick = userNick;
        if (!mEnabled) {
            mEnabled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    report(thread, throwable);
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
        }
        return true;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        mListener = listener;
    }

    public void setUserNick(String userNick) {
        mUserNick = userNick;
    }

    private void report(Thread thread, Throwable throwable) {
        StringBuilder sb = new StringBuilder("crash appKey=").append(mAppKey).append(" version=").append(mAppVersion)
                .append(" channel=").append(mChannel).append(" nick=").append(mUserNick)
                .append(" thread=").append(thread == null ? null : thread.getName());
        try {
            IUTCrashCaughtListener listener = mListener;
            if (listener != null) {
                Map<String, Object> data = listener.onCrashCaught(thread, throwable);
                if (data != null) {
                    sb.append(" data=").append(data);
                }
            }
        } catch (Throwable e) {
            sb.append(" listenerError=").append(e);
        }
        Log.e(TAG, sb.toString(), throwable);
    }
}
