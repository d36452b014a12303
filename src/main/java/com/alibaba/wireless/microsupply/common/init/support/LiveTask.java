package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.live.LiveSDKInitializer;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.microsupply.business.live.MicroSupplyProviderInitializer;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;

/**
 * Initialises LiveCenter with two fixed identifiers and gives the live room this app's frames.
 * The process argument is not used.
 */
public class LiveTask extends BaseInitJob {

    public LiveTask() {
        super("live");
    }

    @Override
    public void onExecute(String process) {
        LiveCenter.init("ALIB2B", "wl_cbu");
        LiveSDKInitializer.setProviderInitializer(new MicroSupplyProviderInitializer());
    }
}
