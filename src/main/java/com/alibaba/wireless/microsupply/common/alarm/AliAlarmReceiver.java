/*
 * Receives the broadcast fired by AlarmManager and forwards it by alarm type to an action within
 * the app's own package, where a notification receiver decides whether to post. Each relay copies
 * that type's payload extras and the four bookkeeping values the base class read, so the next
 * receiver's base onReceive sees the same request code and keys. A type matching no branch,
 * including 0 when the extra is missing, is not relayed.
 */
package com.alibaba.wireless.microsupply.common.alarm;

import android.content.Context;
import android.content.Intent;

/**
 * 采源宝供应商提醒 接收器
 */
public class AliAlarmReceiver extends BaseAlarmReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent == null) {
            return;
        }

        // Supplier-live alarms go to SupplierLiveNotificationReceiver, which needs the name, the
        // live start time and the loginId.
        if (alarmType == AliAlarmConstant.ALARM_TYPE_SUPPLIER_LIVE) {
            String supplierName = intent.getStringExtra("supplierName");
            long livingStartTime = intent.getLongExtra("livingStartTime", 0L);
            String loginId = intent.getStringExtra("loginId");

            Intent execIntent = new Intent();
            execIntent.setAction("receiver.SupplierLiveNotificationReceiver");
            // setPackage limits delivery to receivers inside this app.
            execIntent.setPackage(context.getPackageName());
            execIntent.putExtra("supplierName", supplierName);
            execIntent.putExtra("livingStartTime", livingStartTime);
            execIntent.putExtra("loginId", loginId);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_REQUEST_CODE, requestCode);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_ALARM_TYPE, alarmType);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_ALARM_KEY, requestCodeKey);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_TIME, alarmTimeKey);
            context.sendBroadcast(execIntent);
        } else if (alarmType == AliAlarmConstant.ALARM_TYPE_ALI_ALARM) {
            long notifyTimeOffset = intent.getLongExtra("notifyTimeOffset", 0L);
            long startTime = intent.getLongExtra("startTime", 0L);
            long endTime = intent.getLongExtra("endTime", 0L);
            String content = intent.getStringExtra("content");
            String title = intent.getStringExtra("title");
            String url = intent.getStringExtra("url");

            Intent execIntent = new Intent();
            execIntent.setAction("receiver.AlarmHandlerNotificationReceiver");
            execIntent.setPackage(context.getPackageName());
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_REQUEST_CODE, requestCode);
            execIntent.putExtra("notifyTimeOffset", notifyTimeOffset);
            execIntent.putExtra("startTime", startTime);
            execIntent.putExtra("endTime", endTime);
            execIntent.putExtra("content", content);
            execIntent.putExtra("title", title);
            execIntent.putExtra("url", url);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_REQUEST_CODE, requestCode);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_ALARM_TYPE, alarmType);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_ALARM_KEY, requestCodeKey);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_TIME, alarmTimeKey);
            context.sendBroadcast(execIntent);
        } else if (alarmType == AliAlarmConstant.ALARM_TYPE_RED_PACKETS_RAIN) {
            Intent execIntent = new Intent();
            execIntent.setAction("receiver.AlarmHandlerNotificationReceiver");
            execIntent.setPackage(context.getPackageName());
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_REQUEST_CODE, requestCode);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_ALARM_TYPE, alarmType);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_ALARM_KEY, requestCodeKey);
            execIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_TIME, alarmTimeKey);
            context.sendBroadcast(execIntent);
        }
    }

}
