package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMConstants;
import com.alibaba.mobileim.utility.IYWDebugToolService;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.utils.IYWCacheService;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;

import java.io.File;

/**
 * The IM core of one account (user id and app key): login and the services of the account.
 * Made and kept by YWAPI.createIMCore.
 */
public class YWIMCore extends YWAccount {

    private final String mUserId;
    private final long mUid;

    private final IYWDebugToolService mDebugToolService = new IYWDebugToolService() {
        @Override
        public void uploadIMLog(String name, IWxCallback callback) {
            WxLog.uploadIMLog(name, callback);
        }
    };

    private final IYWCacheService mCacheService = new IYWCacheService() {
        @Override
        public void clearCache() {
            IMBitmapCache.recycleCache();
            File[] files = new File(IMConstants.rootPath).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
        }
    };

    protected YWIMCore(String appKey, String userId, long uid) {
        super(AccountInfoTools.getPrefix(appKey), userId);
        mUserId = userId;
        mUid = uid;
        setAppKey(appKey);
    }

    public IYWLoginService getLoginService() {
        return this;
    }

    public IYWContactService getContactService() {
        return getContactManager();
    }

    /** Which account this core is for, to hand to screens. */
    public UserContext getUserContext() {
        return new UserContext(mUserId, getAppKey(), mUid);
    }

    public IYWDebugToolService getDebugToolService() {
        return mDebugToolService;
    }

    public IYWCacheService getCacheService() {
        return mCacheService;
    }

    /** The message SDK plugin's bridge; null when the app does not carry the plugin. */
    public IXAmpSdkBridge getAmpSdkBridge() {
        return null;
    }
}
