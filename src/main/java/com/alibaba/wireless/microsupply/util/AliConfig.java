/*
 * Supplies app settings: the environment index from an integer resource, an app key, a persisted
 * environment-changed flag and environment index in InitDataPre, and the installed version name.
 * The app key is held in the static appkey field once found, so later calls skip both lookups
 * while it stays non-empty.
 */
package com.alibaba.wireless.microsupply.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class AliConfig {
    public static String appkey = null;

    public final static int ENV_KEY_ONLINE = 0;
    public final static int ENV_KEY_PRE = 1;  // 镜像环境
    public final static int ENV_KEY_TEST = 2;

    /**
     * Result is meant to match one of the ENV_KEY_ constants. It is read from the bundled resource
     * on each call, not from the value changeEnv stores.
     */
    public static int getENV_KEY() {
        return getInteger(R.integer.env_key);
    }

    /**
     * The string resource wins. Only when it is empty does the key come from the security guard's
     * static data store, at the index for the current environment.
     */
    public static String getAppKey() {
        if (TextUtils.isEmpty(appkey)) {
            appkey = getString(R.string.appkey);
        }
        if (TextUtils.isEmpty(appkey)) {
            // Any environment value other than TEST or PRE, including out-of-range ones, falls
            // back to index 0.
            int index = ENV_KEY_ONLINE;
            if (getENV_KEY() == ENV_KEY_TEST) {
                index = ENV_KEY_TEST;
            } else if (getENV_KEY() == ENV_KEY_PRE) {
                index = ENV_KEY_PRE;
            }

            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(AppUtil.getApplication());
            appkey = sgMgr.getStaticDataStoreComp().getAppKeyByIndex(index);
        }
        return appkey;
    }

    public static boolean isOpenEnivChanged() {
        return InitDataPre.getInstance().getBoolean("env_changed", false);
    }

    public static void setOpenEnivChanged(boolean isOpenEnivChanged) {
        InitDataPre.getInstance().setBoolean("env_changed", isOpenEnivChanged);
    }

    public static void changeEnv(int envKey) {
        // Values outside 0..2 are ignored silently; for example, 3 leaves the stored value
        // unchanged.
        if (envKey < ENV_KEY_ONLINE || envKey > ENV_KEY_TEST) {
            return;
        }
        InitDataPre.getInstance().setInt("env_key", envKey);
    }

    public static String getAppVersion(Context context) {
        // Returned as is when the package lookup throws NameNotFoundException.
        String version = "1.3.0.0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getString(int resId) {
        Application application = AppUtil.getApplication();
        if (application != null) {
            return application.getResources().getString(resId);
        } else {
            // Without an Application, the resource id's digits come back as text, so callers still
            // get a non-empty string.
            return String.valueOf(resId);
        }
    }

    public static int getInteger(int resId) {
        return AppUtil.getApplication().getResources().getInteger(resId);
    }

}
