/*
 * Despite the name, only reports whether notifications are enabled for the app. It sends one
 * custom tracking event under the "HomeActivity" page with id 19999, named either
 * "ms_remote_push_isopen" or "ms_remote_push_isclosed".
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.helper.openpush.NotificationHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

public class LocateTask extends BaseInitJob {
    public LocateTask() {
        super("locate");
    }

    @Override
    public void onExecute(String process) {
        checkOpenPush();//检测推送
    }

    private void checkOpenPush() {
        if (NotificationHelper.isNotificationEnabled(AppUtil.getApplication())) {
            DataTrack.getInstance().customEvent("HomeActivity", 19999, "ms_remote_push_isopen", "", "", null);
        } else {
            DataTrack.getInstance().customEvent("HomeActivity", 19999, "ms_remote_push_isclosed", "", "", null);
        }
    }
}
