package com.alibaba.wireless.init;

import android.content.Context;

/**
 * Switches for the start of the app, kept in the "switch_bootstrap" preferences. The app clears
 * them when it starts, so no switch carries over from an earlier run.
 */
public class SwitchBootstrap {

    private static final String NAME = "switch_bootstrap";

    private static final SwitchBootstrap sInstance = new SwitchBootstrap();

    public static SwitchBootstrap getInstance() {
        return sInstance;
    }

    public void clear(Context context) {
        if (context != null) {
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
