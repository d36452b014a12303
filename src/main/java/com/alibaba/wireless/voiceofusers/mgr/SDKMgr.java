package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Application;

/**
 * Access of the feedback module to the app for building reports.
 */
public class SDKMgr {
    private final Application application;

    public static SDKMgr setup(Application app) {
        return new SDKMgr(app);
    }

    private SDKMgr(Application app) {
        this.application = app;
    }

    public Application getApplication() {
        return application;
    }
}
