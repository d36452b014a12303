package com.alibaba.wireless.live;

import com.alibaba.wireless.live.core.LiveDataProvider;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;

/**
 * Sets the live SDK up for the live room: the app, the signed-in user and the app's room data
 * provider (LiveBusiness.getDetail).
 */
public class LiveSDKInitializer {

    private static LiveSDKInitializer sInstance;

    public static synchronized LiveSDKInitializer getInstance() {
        if (sInstance == null) {
            sInstance = new LiveSDKInitializer();
        }
        return sInstance;
    }

    public void init() {
        TBLiveRuntime runtime = TBLiveRuntime.getInstance();
        runtime.setUp(AppUtil.getApplication(), com.alibaba.wireless.livecore.LiveCenter.getBizCode(), "");
        runtime.setLoginStrategy(new ILoginStrategy() {
            @Override
            public String getUserId() {
                return LoginStorage.getInstance().getUserId();
            }

            @Override
            public String getNick() {
                return LoginStorage.getInstance().getNick();
            }

            @Override
            public String getSid() {
                return LoginStorage.getInstance().getSid();
            }
        });
        runtime.setLiveDataProvider(new LiveDataProvider());
    }

    public void destroy() {
        TBLiveVideoEngine.getInstance().destroy();
    }
}
