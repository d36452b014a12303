/*
 * Validates, in debug builds only, that the caller expects SDK version 1.9.7 and that the app
 * manifest declares the components the TCMS service needs. doCheck throws an Error on a version
 * mismatch before any manifest check. checkManifast then throws a RuntimeException at the first
 * problem: a missing application icon, or a TCMSService or MonitorActivity that is undeclared, not
 * exported or outside a process whose name contains :TcmsService. MonitorActivity must also be
 * singleInstance with Theme.Translucent, and each message names the AndroidManifest.xml setting to
 * add or fix.
 */
package com.alibaba.tcms.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.alibaba.tcms.service.MonitorActivity;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.wxlib.util.SysUtil;

public final class TcmsCheckVersion {
    private final static String SDK_VERSION = "1.9.7";

    public final static void doCheck(String version) {
        // Release builds return at once, so none of these checks run outside debug.
        if (!SysUtil.isDebug()) return;
        // Thrown as an Error rather than an Exception, so catch (Exception) blocks do not swallow
        // the mismatch.
        if (!SDK_VERSION.equals(version)) {
            throw new Error("错误提示: IMCore.jar 版本不匹配," + "当前版本为:" + SDK_VERSION
                    + ", 请获取目标版本:" + version);
        }
        // Uses SysUtil.sApp, which must be set before doCheck runs in a debug build.
        checkManifast(SysUtil.sApp);
    }

    private static void checkManifast(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        int nAppIcon = ai.icon;
        if (nAppIcon == 0) {
            throw new RuntimeException("plesase set application icon!!!");
        }

        ComponentName compname = new ComponentName(context, TCMSService.class);
        try {
            ServiceInfo ser = context.getPackageManager().getServiceInfo(compname, PackageManager.GET_META_DATA);
            if (ser == null) {
                throw new RuntimeException("请在AndroidManifest.xml中增加TcmsService配置");
            } else {
                if (!ser.exported) {
                    throw new RuntimeException("请在AndroidManifest.xml中正确配置TcmsService : android:exported=\"true\"");
                }
                // Uses contains rather than equals because processName holds the full resolved
                // name, so a name like com.example.app:TcmsService passes.
                if (!ser.processName.contains(":TcmsService")) {
                    throw new RuntimeException("请在AndroidManifest.xml中正确配置TcmsService : android:process=\":TcmsService\"");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("请在AndroidManifest.xml中增加TcmsService配置");
        }

        ComponentName name = new ComponentName(context, MonitorActivity.class);
        try {
            ActivityInfo act = context.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
            if (act == null) {
                throw new RuntimeException("请在AndroidManifest.xml中增加MonitorActibity配置");
            } else {
                if (!act.exported) {
                    throw new RuntimeException("请在AndroidManifest.xml中正确配置MonitorActivity : android:exported=\"true\"");
                }
                if (!act.processName.contains(":TcmsService")) {
                    throw new RuntimeException("请在AndroidManifest.xml中正确配置MonitorActivity : android:process=\":TcmsService\"");
                }
                if (act.launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                    throw new RuntimeException("请在AndroidManifest.xml中正确配置MonitorActivity : android:launchMode=\"singleInstance\"");
                }
                if (act.theme != android.R.style.Theme_Translucent) {
                    throw new RuntimeException("请在AndroidManifest.xml中正确配置MonitorActivity : android:theme=\"@android:style/Theme.Translucent\"");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An undeclared activity surfaces as NameNotFoundException; the message adds the
            // package and class name to show which component was looked up.
            String packageName = context.getPackageName();
            String clsName = MonitorActivity.class.getName();
            String errorInfo = "packageName=" + packageName + " class=" + clsName;
            throw new RuntimeException("请在AndroidManifest.xml中增加MonitorActivity配置 " + errorInfo);
        }
    }
}
