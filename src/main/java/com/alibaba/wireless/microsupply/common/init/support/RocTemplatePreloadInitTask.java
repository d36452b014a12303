/*
 * Binds RocServiceSettings to the "weex_datax_prefetch" entry of the roc config group, then
 * dispatches a weexroc jspush command with a null argument through DServiceDispatcher.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.net.Uri;

import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.weex.data.RocServiceSettings;

public class RocTemplatePreloadInitTask extends BaseInitJob {

    public RocTemplatePreloadInitTask() {
        super("roc_template_preload");
    }

    @Override
    public void onExecute(String process) {
        RocServiceSettings.spacexsetup("microsupply.configcenter.roc", "weex_datax_prefetch");

        DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.jspush/jspush"), null);
    }
}
