/*
 * Opens the market's details page for a package and reports whether an activity was started.
 */
package com.alibaba.wireless.flowgateway.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app market's page of a package.
 */
public class AppMarketUtil {

    public static boolean toMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK is needed because the context may be an application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
