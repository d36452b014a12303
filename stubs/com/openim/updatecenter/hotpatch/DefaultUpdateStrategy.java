// Stand-in for the OpenIM update center SDK (not served): checks for patches at most once per interval.
package com.openim.updatecenter.hotpatch;

import android.content.Context;
import android.preference.PreferenceManager;

public class DefaultUpdateStrategy {

    private static final String KEY = "hotpatch_last_check";
    private final Context mContext;
    private final long mInterval;

    public DefaultUpdateStrategy(Context context, long intervalMillis) {
        mContext = context;
        mInterval = intervalMillis;
    }

    /** True when the interval passed since the last check; the check is then recorded. */
    public boolean shouldCheck() {
        long last = PreferenceManager.getDefaultSharedPreferences(mContext).getLong(KEY, 0);
        long now = System.currentTimeMillis();
        if (now - last < mInterval) {
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong(KEY, now).apply();
        return true;
    }
}
