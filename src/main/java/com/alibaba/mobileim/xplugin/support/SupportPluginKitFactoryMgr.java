package com.alibaba.mobileim.xplugin.support;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;

/**
 * Finds the support plugin when the app carries it: its factory class is looked up by name.
 * Without the plugin the factory is null.
 */
public class SupportPluginKitFactoryMgr {

    private static final String FACTORY_CLASS = "com.alibaba.mobileim.xplugin.support.XSupportPluginKitFactory";
    private static final SupportPluginKitFactoryMgr sInstance = new SupportPluginKitFactoryMgr();

    private IXSupportPluginKitFactory mFactory;
    private boolean mLoaded;

    public static SupportPluginKitFactoryMgr getInstance() {
        return sInstance;
    }

    public synchronized IXSupportPluginKitFactory getPluginFactory() {
        if (!mLoaded) {
            mLoaded = true;
            try {
                mFactory = (IXSupportPluginKitFactory) Class.forName(FACTORY_CLASS).newInstance();
            } catch (Throwable e) {
                WxLog.d("SupportPluginKitFactoryMgr", "no support plugin: " + e);
            }
        }
        return mFactory;
    }

    public String getPluginNotFoundHint() {
        return "support plugin not found (" + FACTORY_CLASS + ")";
    }
}
