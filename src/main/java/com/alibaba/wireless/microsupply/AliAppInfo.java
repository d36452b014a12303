/*
 * Supplies application metadata through IAppInfo, reading package details from the stored
 * Application and from security SDK components. All state lives in static fields, so every
 * instance shares the Application, app key and TTID set by whichever instance called the setters.
 * setApplication must run first: without it the version, icon and simulator methods fall back to
 * defaults, while getPackageName fails.
 */
package com.alibaba.wireless.microsupply;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.info.IAppInfo;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.AppBaseUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class AliAppInfo implements IAppInfo {
    private static String ttid;
    public static String appkey;
    private static Application application;
    public static volatile boolean isFromOtherApp = false;//是否从其他app启动
    public static volatile int activityCount = 0;//启动页面个数

    @Override
    public Application getApplication() {
        if (application != null) {
            return application;
        }
        return null;
    }

    /**
     * Also passes the Application to AppBaseUtil, so that utility shares the same context.
     */
    public void setApplication(Application application) {
        AliAppInfo.application = application;
        AppBaseUtil.setApplication(application);
    }

    public void setAppKey(String appkey) {
        AliAppInfo.appkey = appkey;
    }

    @Override
    public String getAppKey() {
        if (!TextUtils.isEmpty(appkey)) {
            return appkey;
        }
        // Lazy lookup: when no key has been set or cached, this reads the first key from the
        // security SDK's static data store and caches it. An empty result is queried again on the
        // next call.
        appkey = SecurityGuardManager.getInstance(getApplication()).getStaticDataStoreComp().getAppKeyByIndex(0);
        return appkey;
    }

    @Override
    public int getVersionCode() {
        try {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("VersionUtil", e.getMessage(), e);
        }

        // Any failure, including an unset Application, yields 500 instead of throwing.
        return 500;
    }

    @Override
    public String getVersionName() {
        try {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("VersionUtil", e.getMessage(), e);
        }

        return "5.0.0.0";
    }

    @Override
    public String getPackageName() {
        return getApplication().getPackageName();
    }

    @Override
    public int getPackageIcon() {
        try {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).applicationInfo.icon;
        } catch (Exception e) {
            Log.e("VersionUtil", e.getMessage(), e);
        }

        return 0;
    }

    public void setTTID(String ttid) {
        AliAppInfo.ttid = ttid;
        // Mirrors the TTID into AppUtil as well as into the static field.
        AppUtil.setTTID(ttid);
    }

    @Override
    public String getTTID() {
        return ttid;
    }

    @Override
    public boolean disableAPM() {
        return false;
    }

    @Override
    public boolean isSimulator() {
        if (getApplication() == null) {
            return false;
        }
        boolean b = false;
        try {
            // Fully qualified because the imported SecurityGuardManager is the other SDK's class.
            // A SecException leaves the result false.
            b= com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(getApplication()).getSimulatorDetectComp().isSimulator();
        } catch (SecException e) {
            e.printStackTrace();
        }
        return b;
    }
}
