package com.alibaba.wxlib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the main (UI) thread.
 */
public class UIHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
