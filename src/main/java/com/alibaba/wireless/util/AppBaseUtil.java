package com.alibaba.wireless.util;

import android.app.Application;

/**
 * The application for the base modules; the same one AppUtil keeps unless set apart.
 */
public class AppBaseUtil {

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication != null ? sApplication : AppUtil.getApplication();
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }
}
