/*
 * Registers a hook that ServiceManager runs before it hands out a service, so the first service
 * lookup initializes the alisdk job on demand.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;

/**
 * 预加载地方
 */
public class AttachInitTask extends BaseInitJob {

    public static final String NAME = "attach";

    public AttachInitTask() {
        super(NAME);
    }

    @Override
    public void onExecute(String name) {
        // 获取服务前先初始化 alisdk
        ServiceManager.registePreGetService(new Runnable() {
            @Override
            public void run() {
                // The job is looked up by AlisdkInitTask.NAME.
                InitScheduler.getInstance().initJobIfNeeded(AlisdkInitTask.NAME);
            }
        });
    }
}
