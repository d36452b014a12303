// Stand-in for the UT user-tracking SDK (not served): keeps the tracker, the app registration and the user account in memory.
package com.ut.mini;

import android.app.Application;
import android.content.Context;

import com.alibaba.analytics.AnalyticsMgr;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.module.appstatus.UTAppStatusRegHelper;

public class UTAnalytics {

    private static final UTAnalytics sInstance = new UTAnalytics();

    private final UTTracker mDefaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return sInstance;
    }

    public UTTracker getDefaultTracker() {
        return mDefaultTracker;
    }

    public void setAppApplicationInstance(Application application) {
        setAppApplicationInstance(application, null);
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        UTAppStatusRegHelper.attach(application);
        AnalyticsMgr.isInit = true;
    }

    public void setContext(Context context) {
    }

    public void setRequestAuthentication(IUTRequestAuthentication authentication) {
    }

    public void turnOffAutoPageTrack() {
    }

    public void turnOffCrashHandler() {
    }

    public void turnOnDebug() {
    }

    public void updateUserAccount(String userNick, String userId) {
    }

    /** Hits are kept locally by the tracker; there is nothing to upload. */
    public void dispatchLocalHits() {
    }
}
