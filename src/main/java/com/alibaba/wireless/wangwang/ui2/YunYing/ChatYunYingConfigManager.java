/*
 * Reads the activity settings from online configuration. isNeedShow is true only while the server
 * time lies inside the configured start-end range, and getType returns the configured activity
 * type, or an empty string when none is set.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.text.TextUtils;

import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class ChatYunYingConfigManager {
    private static final String ACTIVITY_PERIOD = "ww_activity_period";
    private static final String ACTIVITY_TYPE = "ww_activity_type";
    private static final int UNKNOW = -1;
    private static final int SHOW = 1;
    private static final int UNSHOW = 2;

    /**
     * The holder class delays building the single instance until getInstance is first called, and
     * class loading makes that happen once.
     */
    private static class SingletonHolder {
        private static final ChatYunYingConfigManager INSTANCE = new ChatYunYingConfigManager();
    }

    public static final ChatYunYingConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
    public boolean isNeedShow() {
        if (needShowBeggingView() == SHOW) {
            return true;
        }
        return false;
    }

    public String getType() {
        String type = AliOnLineSettings.instance().getOnlineEnvStr(ACTIVITY_TYPE);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return "";
    }

    /**
     * Expects the period as two numbers joined by a hyphen and compares them inclusively with
     * server time. For "100-200", a time of 150 or 200 gives SHOW and 201 gives UNSHOW. An empty
     * setting, or one like "100" or "100-" that splits into one part, gives UNSHOW. Both parts
     * must parse as longs.
     */
    private int needShowBeggingView() {
        String priod = AliOnLineSettings.instance().getOnlineEnvStr(ACTIVITY_PERIOD);
        if (TextUtils.isEmpty(priod)) {
            return UNSHOW;
        }
        String[] timeList = priod.split("-");
        if (null == timeList || timeList.length < 2) {
            return UNSHOW;
        }
        long start = Long.valueOf(timeList[0]);
        long end = Long.valueOf(timeList[1]);
        long current = TimeStampManager.getServerTime();
        if (start <= current && current <= end){
            return SHOW;
        }
        return UNSHOW;
    }
}
