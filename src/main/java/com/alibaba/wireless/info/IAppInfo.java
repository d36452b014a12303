package com.alibaba.wireless.info;

import android.app.Application;

/**
 * What the app tells the base modules about itself (given to AppUtil.setAppInfo).
 */
public interface IAppInfo {

    Application getApplication();

    String getAppKey();

    int getVersionCode();

    String getVersionName();

    String getPackageName();

    int getPackageIcon();

    String getTTID();

    boolean disableAPM();

    boolean isSimulator();
}
