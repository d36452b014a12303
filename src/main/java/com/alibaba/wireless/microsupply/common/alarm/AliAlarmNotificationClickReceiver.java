/*
 * Handles taps on alarm notifications, branching on the alarmType that the base class reads from
 * the extras. A supplier-live tap opens SupplierDetailActivity for the loginId. An ali-alarm tap
 * opens the url through Nav, but only while server time has not passed endTime.
 */
package com.alibaba.wireless.microsupply.common.alarm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

/**
 * 提醒通知点击接收器
 */
public class AliAlarmNotificationClickReceiver extends BaseAlarmReceiver {
    public AliAlarmNotificationClickReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent == null) {
            return;
        }

        if (alarmType == AliAlarmConstant.ALARM_TYPE_SUPPLIER_LIVE) {
            String loginId = intent.getStringExtra("loginId");
            if (!TextUtils.isEmpty(loginId)) {
                Intent intentToNav = new Intent(context, SupplierDetailActivity.class);
                intentToNav.putExtra("loginId", loginId);
                // Starting an activity from a receiver's non-Activity context needs NEW_TASK.
                intentToNav.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentToNav);
            }
        } else if (alarmType == AliAlarmConstant.ALARM_TYPE_ALI_ALARM) {
            String url = intent.getStringExtra("url");
            long endTime = intent.getLongExtra("endTime", 0);
            // A tap after the end time, or with an empty url, does nothing.
            if (TimeStampManager.getServerTime() <= endTime && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Nav.from(null).to(uri);
            }
        }
    }

}
