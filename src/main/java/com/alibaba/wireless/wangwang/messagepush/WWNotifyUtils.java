package com.alibaba.wireless.wangwang.messagepush;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

/**
 * The fixed (ongoing) chat notification that keeps the chat online in the background: whether it is offered by
 * default, and switching it for the signed-in user.
 */
public class WWNotifyUtils {

    private static final String KEY_DEFAULT_FIXED = "ww_default_fixed_notification";

    public static boolean isDefaultShowFixedNotification() {
        return AppUtil.getApplication().getSharedPreferences("ww_settings", 0).getBoolean(KEY_DEFAULT_FIXED, false);
    }

    public static void setNotificationFixed(boolean fixed) {
        WXDataPreferences.getInstance(AppUtil.getApplication())
                .setKeepBackGroundOnline(WXAliContext.getInstance().getUserId(), fixed);
    }
}
