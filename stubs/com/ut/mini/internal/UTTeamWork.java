// Stand-in for the UT user-tracking SDK (not served): the real-time debug switch of the tracker (hits go nowhere here, so it only records the state).
package com.ut.mini.internal;

public class UTTeamWork {

    private static final UTTeamWork sInstance = new UTTeamWork();

    private volatile boolean mRealTimeDebug;

    public static UTTeamWork getInstance() {
        return sInstance;
    }

    public void turnOffRealTimeDebug() {
        mRealTimeDebug = false;
    }

    public boolean isRealTimeDebug() {
        return mRealTimeDebug;
    }
}
