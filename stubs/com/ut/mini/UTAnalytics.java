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
    private Application mApplication;
    private Context mContext;
    private IUTRequestAuthentication mRequestAuthentication;
    private boolean mCrashHandler = true;
    private boolean mDebug;
    private String mUserId;
    private String mUserNick;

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
        mApplication = application;
        mContext = application;
        UTAppStatusRegHelper.attach(application);
        AnalyticsMgr.isInit = true;
        if (utApplication != null) {
            mRequestAuthentication = utApplication.getUTRequestAuthInstance();
            mDebug = utApplication.isUTLogEnable();
            mCrashHandler = !utApplication.isUTCrashHandlerDisable();
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setRequestAuthentication(IUTRequestAuthentication authentication) {
        mRequestAuthentication = authentication;
    }

    public void turnOffAutoPageTrack() {
    }

    public void turnOffCrashHandler() {
        mCrashHandler = false;
    }

    public void turnOnDebug() {
        mDebug = true;
    }

    public void updateUserAccount(String userNick, String userId) {
        mUserNick = userNick;
        mUserId = userId;
    }

    /** Hits are kept locally by the tracker; there is nothing to upload. */
    public void dispatchLocalHits() {
    }
}
