// Stand-in for the UT user-tracking SDK (not served): the context the tracker works in, the application registered with UTAnalytics.
package com.ut.mini.base;

import android.content.Context;

import com.ut.mini.UTAnalytics;

public class UTMCStatConfig {

    private static final UTMCStatConfig sInstance = new UTMCStatConfig();

    public static UTMCStatConfig getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return UTAnalytics.getInstance().getContext();
    }
}
