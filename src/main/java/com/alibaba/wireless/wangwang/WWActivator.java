package com.alibaba.wireless.wangwang;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

/**
 * Activator of the local chat (wangwang) module: it is built into the app, so it counts as
 * installed when the application starts, and those waiting for it are told.
 */
public class WWActivator implements IlocalBundleActivator {
    public static final String LOCATION = "com.alibaba.wireless.wangwang";

    @Override
    public void localBundleInit() {
        ApplicationBundleContext.getInstance().addService(IWW.class, new WWImpl());
        AliBaseApplication application = AliBaseApplication.getInstance();
        if (application != null) {
            application.notifyBundleInstalled(LOCATION);
        }
    }
}
