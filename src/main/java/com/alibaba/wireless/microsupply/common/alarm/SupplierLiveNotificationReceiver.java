/*
 * Posts the notification that a supplier has started a live stream, relayed from AliAlarmReceiver.
 * It drops the broadcast unless the code stored for the alarm's key equals the code the alarm
 * carries, and server time is within 15 s of livingStartTime. Tapping the notification sends
 * loginId and the alarm type to AliAlarmNotificationClickReceiver, which opens the supplier detail
 * page.
 */
package com.alibaba.wireless.microsupply.common.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.wireless.microsupply.launch.R;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

/**
 * 采源宝供应商提醒 接收器
 */
public class SupplierLiveNotificationReceiver extends BaseAlarmReceiver {
    public SupplierLiveNotificationReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent == null) {
            return;
        }

        String supplierName = intent.getStringExtra("supplierName");
        long livingStartTime = intent.getLongExtra("livingStartTime", 0L);
        String loginId = intent.getStringExtra("loginId");

        SharedPreferences sp = context.getSharedPreferences(AliAlarmConstant.ALARM_MANAGER, Context.MODE_PRIVATE);
        // An alarm whose key was never recorded in preferences is dropped.
        if (!sp.contains(requestCodeKey)) {
            return;
        }
        int spRequestCode = sp.getInt(requestCodeKey, 0);
        // The window is measured directly against livingStartTime, with no offset and no end-time
        // check. At 20:00:12.400 the gap is 12 s and the notification is posted. At 20:00:16 the
        // gap is 16 s and it is skipped.
        if (requestCode == spRequestCode && Math.abs((livingStartTime - TimeStampManager.getServerTime()) / 1000) <= 15) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            //消息点击后的跳转
            Intent clickIntent = new Intent(context, AliAlarmNotificationClickReceiver.class);
            clickIntent.putExtra("loginId", loginId);
            // The click receiver's base class reads this alarmType to choose its supplier-live
            // branch.
            clickIntent.putExtra(AliAlarmConstant.ALARM_MANAGER_ALARM_TYPE, alarmType);
            // Using the request code as the PendingIntent code gives each key its own click
            // intent, and FLAG_UPDATE_CURRENT refreshes its loginId.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.logo)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setTicker("采源宝")
                    .setContentTitle(supplierName + "在采源宝中开始直播啦")
                    .setContentText(supplierName + "开始直播啦，速速打开采源宝进行观看吧！")
                    .setContentIntent(pendingIntent)
                    .getNotification();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // The notification id is the request code, so a repeat for the same key replaces the
            // earlier notification.
            notificationManager.notify(requestCode, notification);
        }
    }

}
