/*
 * Handles the bridge action "showPushAlert" by showing the unthrottled notification prompt with
 * fixed title and content strings.
 */
package com.alibaba.wireless.microsupply.helper.openpush;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.wireless.windvane.AliWvApiPlugin;

public class PushAlertHandler extends AliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {
        // Any other action, or an mContext that is not an Activity, returns false so the action is
        // reported as unhandled.
        if ("showPushAlert".equals(action) && mContext instanceof Activity) {
            OpenPushDialog.showOpenPushDialog(mContext, "亲，你没开启通知权限哦！", "开启通知：新品资讯、活动优惠不容错过");
            // Success is reported even when notifications are already on and no dialog appeared.
            context.success(WVResult.RET_SUCCESS);
            return true;
        }
        return false;
    }
}
