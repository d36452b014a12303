/*
 * Posts the reminder notification for an alarm relayed by AliAlarmReceiver, but only if the alarm
 * is still current and its time has come. The base class first fills requestCode and
 * requestCodeKey from the extras. The alarm passes if the code stored under that key in the shared
 * preferences file equals the code it carries, and if server time is near the reminder time and
 * not past the end time. Tapping the notification sends url and endTime to
 * AliAlarmNotificationClickReceiver.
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
 * 提醒通知接收器
 */
public class AlarmHandlerNotificationReceiver extends BaseAlarmReceiver {
    public AlarmHandlerNotificationReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent == null) {
            return;
        }

        long notifyTimeOffset = intent.getLongExtra("notifyTimeOffset", 0L);
        long startTime = intent.getLongExtra("startTime", 0L);
        long endTime = intent.getLongExtra("endTime", 0L);
        String content = intent.getStringExtra("content");
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");

        SharedPreferences sp = context.getSharedPreferences(AliAlarmConstant.ALARM_MANAGER, Context.MODE_PRIVATE);
        // An alarm whose key AliAlarmManager.alarmBroadcast never recorded is dropped without a
        // notification.
        if (!sp.contains(requestCodeKey)) {
            return;
        }
        int spRequestCode = sp.getInt(requestCodeKey, 0);
        // A broadcast whose code differs from the one recorded for its key is ignored.
        if (requestCode == spRequestCode) {
            // 仅在提醒时间附近（允许误差内）且活动未结束时才通知
            long serverTime = TimeStampManager.getServerTime();
            // The reminder is due at startTime minus notifyTimeOffset. For example, with a start
            // of 10:00:00, an offset of 300000 ms and a server time of 9:55:20, the gap is 20 s,
            // which exceeds 15 s, so nothing is posted. Integer division truncates, so a gap of
            // 15999 ms counts as 15 s and passes.
            if ((Math.abs((startTime - notifyTimeOffset - serverTime) / 1000)) > AliAlarmConstant.ALARM_COMPATIBLE_TIME || serverTime > endTime) {
                return;
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            //消息点击后的跳转
            Intent clickIntent = new Intent(context, AliAlarmNotificationClickReceiver.class);
            clickIntent.putExtra("url", url);
            clickIntent.putExtra("endTime", endTime);
            // Each request code gets its own PendingIntent, and FLAG_UPDATE_CURRENT replaces
            // its url and endTime only when the same code posts again.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.logo)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setTicker("采源宝")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .getNotification();
            // Tapping the notification also dismisses it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // The notification id is the request code, so a later alarm for the same key replaces
            // the earlier notification.
            notificationManager.notify(requestCode, notification);
        }
    }

}
