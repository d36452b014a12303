package com.alibaba.wireless.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread: off the main thread the toast is posted through Handler_.
 * Messages without a context use the application set in AppUtil. Empty texts are not shown.
 */
public class ToastUtil {

    private static volatile boolean sCompat;

    /**
     * Makes toasts safe on systems that throw when a toast's window token is gone: such a
     * failure is then dropped instead of crashing the app.
     */
    public static void initToastCompat() {
        sCompat = true;
    }

    public static void showToast(String msg) {
        show(AppUtil.getApplication(), msg);
    }

    public static void showToast(int resId) {
        Context context = AppUtil.getApplication();
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void show(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeAndShow(context, msg);
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    makeAndShow(context, msg);
                }
            });
        }
    }

    private static void makeAndShow(Context context, String msg) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            if (!sCompat) {
                throw e;
            }
        }
    }
}
