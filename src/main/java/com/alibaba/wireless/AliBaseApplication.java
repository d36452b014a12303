package com.alibaba.wireless;

import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's Application: keeps the instance and hands it to AppUtil, and tells the
 * app version and whether this version is entered for the first time.
 */
public class AliBaseApplication extends Application {

    private static AliBaseApplication sInstance;

    private final Map<String, List<BundleInstalledListener>> mBundleListeners = new HashMap<String, List<BundleInstalledListener>>();

    public static AliBaseApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        if (AppUtil.getApplication() == null) {
            AppUtil.setApplication(this);
        }
    }

    /** The version name of the installed package. */
    public String getVersion() {
        return AppUtil.getVersionName();
    }

    /** The app version sent to web pages and servers: the version name. */
    public String getV5Version() {
        return getVersion();
    }

    /** The device UUID of AliUUID. */
    public String getDeviceUUIDString() {
        return com.alibaba.wireless.util.AliUUID.getDeviceUUID(this);
    }

    /** True until InitDataPre.setFirstEnterAPP stores the current version. */
    public boolean isFirstEnterApp() {
        return InitDataPre.getInstance().isFirstEnterAPP(getVersion());
    }

    /** Tells the listener when the module at that location is installed (notifyBundleInstalled). */
    public synchronized void registBundleInstalledListener(String location, BundleInstalledListener listener) {
        if (location == null || listener == null) {
            return;
        }
        List<BundleInstalledListener> list = mBundleListeners.get(location);
        if (list == null) {
            list = new ArrayList<BundleInstalledListener>();
            mBundleListeners.put(location, list);
        }
        list.add(listener);
    }

    /** A module was installed: its listeners are told once and dropped. */
    public void notifyBundleInstalled(String location) {
        List<BundleInstalledListener> list;
        synchronized (this) {
            list = mBundleListeners.remove(location);
        }
        if (list != null) {
            for (BundleInstalledListener l : list) {
                l.onInstalled(location);
            }
        }
    }
}
