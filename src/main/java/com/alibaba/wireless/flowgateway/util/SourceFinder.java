package com.alibaba.wireless.flowgateway.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

/**
 * The package of the app that started this activity, as far as Android tells it.
 */
public class SourceFinder {

    public static String findSourceApplicationPackage(Activity activity) {
        if (activity == null) {
            return null;
        }
        String caller = activity.getCallingPackage();
        if (caller != null) {
            return caller;
        }
        if (Build.VERSION.SDK_INT >= 22) {
            Uri referrer = activity.getReferrer();
            if (referrer != null && "android-app".equals(referrer.getScheme())) {
                return referrer.getHost();
            }
        }
        return null;
    }
}
