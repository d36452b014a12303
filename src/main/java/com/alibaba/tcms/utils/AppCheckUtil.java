/*
 * Answers two yes/no questions about another package through the PackageManager. The first is
 * whether the package is installed at all. The second is whether it declares a service under
 * TCMSService's fully qualified class name. Both methods swallow lookup failures and report false
 * instead of throwing.
 */
package com.alibaba.tcms.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;

import com.alibaba.tcms.service.TCMSService;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public class AppCheckUtil {
    public static boolean isinstalled(Context context, String packagename) {
        Exist.b(Exist.a() ? 1 : 0);
        PackageManager pckManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        // getPackageInfo throws NameNotFoundException for an unknown package, which leaves
        // packageInfo null and yields false.
        try {
            packageInfo = pckManager.getPackageInfo(packagename, 0);
        } catch (NameNotFoundException e) {
        }

        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTCMServiceExists(Context context, String packageName) {
        Exist.b(Exist.a() ? 1 : 0);
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            // The component pairs the target package with TCMSService's own class name, so a match
            // needs that exact class inside that package.
            ComponentName componentName = new ComponentName(packageName, TCMSService.class.getName());
            intent.setComponent(componentName);
            List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
            if (services == null || services.isEmpty() || services.get(0) == null) {
                return false;
            } else
                return true;
        } catch (Exception e) {
            return false;
        }
    }
}
