/*
 * Starts Rejoice with the application object from AppUtil when this job, named rejoice, runs; the
 * action argument is ignored.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.rejoice.Rejoice;
import com.alibaba.wireless.util.AppUtil;

public class RejoiceInitTask extends BaseInitJob {

    public RejoiceInitTask() {
        super("rejoice");
    }

    @Override
    public void onExecute(String action) {
        Rejoice.init(AppUtil.getApplication());
    }
}
