/*
 * Init job named hotpatch that starts the hot-patch library for the running application with its
 * version name, TTID and the fixed group microsupply.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.divine_hotpatch.AliHotpatch;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.util.AppUtil;

public class HotpatchTask extends BaseInitJob {

    public static final String GROUP = "microsupply";

    public HotpatchTask() {
        super("hotpatch");
    }

    @Override
    public void onExecute(String action) {
        AliHotpatch.init(AppUtil.getApplication(), AppUtil.getVersionName(), AppUtil.getTTID(), "microsupply");
    }
}
