package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;

/**
 * Only calls InteractiveManager.getInstance() and drops the result, so the manager's instance is
 * obtained during this start-up job.
 */
public class TouchInitTask extends BaseInitJob {

    public TouchInitTask() {
        super("touch");
    }

    @Override
    public void onExecute(String process) {
        InteractiveManager.getInstance();
    }
}
