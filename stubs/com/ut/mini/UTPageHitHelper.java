// Stand-in for the UT user-tracking SDK (not served): the page the tracker stand-in treats as current.
package com.ut.mini;

public class UTPageHitHelper {

    private static final UTPageHitHelper sInstance = new UTPageHitHelper();

    public static UTPageHitHelper getInstance() {
        return sInstance;
    }

    /** The last page entered, or null before any. */
    public String getCurrentPageName() {
        return UTAnalytics.getInstance().getDefaultTracker().getCurrentPageName();
    }
}
