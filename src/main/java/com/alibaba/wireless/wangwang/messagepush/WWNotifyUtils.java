package com.alibaba.wireless.wangwang.messagepush;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

/**
 * The chat's fixed notification: whether the user keeps the chat online in the background.
 */
public class WWNotifyUtils {

    /** The chat offers the fixed notification (the settings show its switch). */
    public static boolean isDefaultShowFixedNotification() {
        return true;
    }

    /** Keeps the signed-in user's choice whether the chat stays online in the background. */
    public static void setNotificationFixed(boolean fixed) {
        WXDataPreferences.getInstance(AppUtil.getApplication())
                .setKeepBackGroundOnline(WXAliContext.getInstance().getUserId(), fixed);
    }
}
