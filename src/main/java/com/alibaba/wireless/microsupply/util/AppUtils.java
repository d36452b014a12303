/*
 * Process-wide helpers: a login check through the session manager, and a channel code kept in a
 * static field. It also checks foreground state, the top activity and the screen, each through the
 * application context from AppUtil. The channel code and user type are plain static fields shared
 * by every caller, so a value set anywhere is seen everywhere.
 */
package com.alibaba.wireless.microsupply.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.login4android.session.SessionManager;

import java.util.List;

public class AppUtils {


    /**
     * 是否有登录
     */
    public static boolean hasLogin(Context context) {
        // The context argument is not used; the session is looked up from the application instance
        // instead.
        return SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid();
    }

    /**
     * The context argument is not used; this returns whatever setChannelCode last stored, or the
     * default in sChannel.
     */
    public static String getChannelCode(Context context) {
        return sChannel;
    }

    /**
     * 设置渠道码
     */
    public static void setChannelCode(String channelCode) {
        sChannel = channelCode;
    }

    /**
     * True only when the top activity of the most recent running task belongs to this app's
     * package. False when no application context is available.
     */
    public static boolean isForeground() {
        boolean result = false;
        Context context = AppUtil.getApplication();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取当前进程前台运行的类名
     */
    public static String getTopActivityName() {
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        // Returns an empty string rather than null when no task is reported.
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return runningTaskInfos.get(0).topActivity.getClassName();
        }
        return "";
    }

    public static boolean isScreenOn() {
        boolean result = false;
        Context context = AppUtil.getApplication();
        if (context != null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Stays false whenever the application context is null.
            result = powerManager.isScreenOn();
        }
        return result;
    }

    public static Application getApplication() {
        return AppUtil.getApplication();
    }

    public static volatile String userType = "zg";
    /**
     * Default channel, returned until setChannelCode replaces it.
     */
    public static String sChannel = "1001";
}
