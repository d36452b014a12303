/*
 * init connects the live SDK runtime to the application and to a login strategy, then asks the
 * provider initializer for the data and frame providers. destroy only shuts down the video engine;
 * the runtime setup and the providers stay in place.
 */
package com.alibaba.wireless.live;

import com.alibaba.wireless.live.core.DefaultProviderInitializer;
import com.alibaba.wireless.livecore.ProviderInitializer;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;

/**
 * Sets the live SDK up for the live room: the app, the signed-in user, and through the provider
 * initializer (the app's, else DefaultProviderInitializer) the room data provider
 * (LiveBusiness.getDetail) and the frames that the room shows.
 */
public class LiveSDKInitializer {

    private static LiveSDKInitializer sInstance;
    /**
     * Static so that setProviderInitializer works before getInstance. It must be set before init,
     * because init otherwise installs the default and keeps it.
     */
    private static ProviderInitializer sProviderInitializer;

    public static void setProviderInitializer(ProviderInitializer providerInitializer) {
        sProviderInitializer = providerInitializer;
    }

    /**
     * Created on first use under the class lock, so every caller shares one instance.
     */
    public static synchronized LiveSDKInitializer getInstance() {
        if (sInstance == null) {
            sInstance = new LiveSDKInitializer();
        }
        return sInstance;
    }

    public void init() {
        TBLiveRuntime runtime = TBLiveRuntime.getInstance();
        runtime.setUp(AppUtil.getApplication(), com.alibaba.wireless.livecore.LiveCenter.getBizCode(), "");
        // Each getter reads LoginStorage when the SDK calls it, so the values follow the current
        // sign-in instead of a copy taken during init.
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
        if (sProviderInitializer == null) {
            sProviderInitializer = new DefaultProviderInitializer();
        }
        // The data provider is set up before the frame provider.
        sProviderInitializer.initDateProvider();
        sProviderInitializer.initFrameProvider();
    }

    public void destroy() {
        TBLiveVideoEngine.getInstance().destroy();
    }
}
