/*
 * Adds two MTOP API registries, the app's general constants and the short-video constants, to the
 * shared MtopApiManager, using the manager's own TAG as this job's name.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.common.init.MtopApiConst;
import com.alibaba.wireless.microsupply.feed.constant.ShortVideoMtopApiConstant;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;

public class MTOPTask extends BaseInitJob {

    public MTOPTask() {
        super(MtopApiManager.TAG);
    }

    @Override
    public void onExecute(String process) {
        MtopApiManager.instance().addMtopApiRegister(MtopApiConst.instance());
        MtopApiManager.instance().addMtopApiRegister(ShortVideoMtopApiConstant.instance());
    }
}
