/*
 * Base receiver that copies the four bookkeeping extras written by AliAlarmManager into protected
 * fields. Subclasses call super.onReceive first and then rely on those fields. A missing extra
 * leaves 0 or null.
 */
package com.alibaba.wireless.microsupply.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 采源宝供应商提醒 接收器
 */
public class BaseAlarmReceiver extends BroadcastReceiver {
    /**
     * Request code assigned to this alarm's key and type. It is also used as the PendingIntent
     * code and the notification id.
     */
    protected int requestCode;
    protected int alarmType;
    /**
     * Name of the preferences entry holding the current request code for this alarm's key and
     * type.
     */
    protected String requestCodeKey;
    /**
     * Name of the preferences entry holding the scheduled time for this alarm's key and type.
     */
    protected String alarmTimeKey;

    public BaseAlarmReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        requestCode = intent.getIntExtra(AliAlarmConstant.ALARM_MANAGER_REQUEST_CODE, 0);
        alarmType = intent.getIntExtra(AliAlarmConstant.ALARM_MANAGER_ALARM_TYPE, 0);
        requestCodeKey = intent.getStringExtra(AliAlarmConstant.ALARM_MANAGER_ALARM_KEY);
        alarmTimeKey = intent.getStringExtra(AliAlarmConstant.ALARM_MANAGER_TIME);
    }

}
