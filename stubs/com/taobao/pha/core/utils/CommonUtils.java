// Stand-in for the PHA container SDK's utilities (not served): the running app's version name and whether it is a
// debuggable build.
package com.taobao.pha.core.utils;

import android.app.ActivityThread;
import android.app.Application;

public class CommonUtils {

    /** "" when the package can't be read */
    public static String getAppVersionName() {
        Application application = ActivityThread.currentApplication();
        try {
            String name = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isApkDebug() {
        Application application = ActivityThread.currentApplication();
        return application != null
                && (application.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
