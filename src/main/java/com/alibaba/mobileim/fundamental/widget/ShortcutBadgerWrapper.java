/*
 * Sends one broadcast carrying the count, the package name and the class of the launch activity,
 * so a launcher that listens for it can draw the count on that icon.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Shows the unread count on the app's launcher icon, through the badge broadcast the
 * launchers listen for.
 */
public class ShortcutBadgerWrapper {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void applyCount(Context context, int count) {
        PackageManager pm = context.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
        // Without a launch activity there is no icon to badge, so nothing is sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are clamped, so -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
