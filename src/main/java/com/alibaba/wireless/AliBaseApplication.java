package com.alibaba.wireless;

import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

/**
 * Base of the app's Application: keeps the instance and hands it to AppUtil, and tells the
 * app version and whether this version is entered for the first time.
 */
public class AliBaseApplication extends Application {

    private static AliBaseApplication sInstance;

    public static AliBaseApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        if (AppUtil.getApplication() == null) {
            AppUtil.setApplication(this);
        }
    }

    /** The version name of the installed package. */
    public String getVersion() {
        return AppUtil.getVersionName();
    }

    /** True until InitDataPre.setFirstEnterAPP stores the current version. */
    public boolean isFirstEnterApp() {
        return InitDataPre.getInstance().isFirstEnterAPP(getVersion());
    }
}
