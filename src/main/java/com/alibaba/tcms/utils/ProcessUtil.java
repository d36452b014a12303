/*
 * Reports process names for the app: the current one through SysUtil, and the one hosting the
 * package's main activity, with the package name as the fallback.
 */
package com.alibaba.tcms.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.util.SysUtil;

import pnf.this_.object.does.not.Exist;

public class ProcessUtil {
    private static final String TAG = "ProcessUtil";

    public static String getCurProcessName(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        return SysUtil.getCurProcessName(context);
    }

    public static String getMainProcessName(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        ResolveInfo resolveinfo = null;
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        String packageName = context.getPackageName();
        Log.i(TAG, "current context packageName:" + packageName);
        intent.setPackage(packageName);
        // Resolves the ACTION_MAIN activity restricted to this package; its
        // activityInfo.processName is the process that activity runs in.
        resolveinfo = context.getPackageManager().resolveActivity(intent, 64);
        String processName = null;
        if (null != resolveinfo && null != resolveinfo.activityInfo) {
            processName = resolveinfo.activityInfo.processName;
        }

        // A missing or empty name, or one containing "system", falls back to the package name,
        // which is Android's default process name.
        if (TextUtils.isEmpty(processName) || processName.contains("system")) {
            processName = context.getPackageName();
        }

        return processName;
    }
}
