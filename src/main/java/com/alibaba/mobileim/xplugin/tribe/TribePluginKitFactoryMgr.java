package com.alibaba.mobileim.xplugin.tribe;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginKitFactory;

/**
 * Finds the tribe plugin when the app carries it: its factory class is looked up by name.
 * Without the plugin the factory is null.
 */
public class TribePluginKitFactoryMgr {

    private static final String FACTORY_CLASS = "com.alibaba.mobileim.xplugin.tribe.XTribePluginKitFactory";
    private static final TribePluginKitFactoryMgr sInstance = new TribePluginKitFactoryMgr();

    private IXTribePluginKitFactory mFactory;
    private boolean mLoaded;

    public static TribePluginKitFactoryMgr getInstance() {
        return sInstance;
    }

    public synchronized IXTribePluginKitFactory getPluginFactory() {
        if (!mLoaded) {
            mLoaded = true;
            try {
                mFactory = (IXTribePluginKitFactory) Class.forName(FACTORY_CLASS).newInstance();
            } catch (Throwable e) {
                WxLog.d("TribePluginKitFactoryMgr", "no tribe plugin: " + e);
            }
        }
        return mFactory;
    }

    public String getPluginNotFoundHint() {
        return "tribe plugin not found (" + FACTORY_CLASS + ")";
    }
}
