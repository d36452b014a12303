/*
 * Holds one Context for the whole process; getContext returns null until init has been called.
 */
package com.alibaba.wireless.cybertron;

import android.content.Context;

/**
 * Settings of the dynamic page engine.
 */
public class CybertronConfig {

    public static final String LOG_TAG = "cybertron";

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
