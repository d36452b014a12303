/*
 * Opens TLog, passing it the debug flag, then hands on to HaInitTask.setupTlog; the process
 * argument is ignored.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.taobao.tao.log.TLogController;

public class LogTask extends BaseInitJob {

    public LogTask() {
        super("log");
    }

    @Override
    public void onExecute(String process) {
        initTlog();

    }

    private void initTlog() {
        TLogController.getInstance().openLog(Global.isDebug());
        HaInitTask.setupTlog();
    }
}
