/*
 * Schedules exact wake-up alarms as broadcasts and records each one in the shared preferences
 * file, so receivers can tell current alarms from stale ones. Each key and type pair keeps a
 * stable request code. A pair seen for the first time takes the next value of a global counter.
 * alarmBroadcast always re-arms the alarm and reports whether the stored time changed.
 * checkAlarmBroadcast only reads whether a time is already recorded.
 */
package com.alibaba.wireless.microsupply.common.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class AliAlarmManager extends AliAlarmConstant {
    /**
     * offsetTime is passed to RTC_WAKEUP, so it is an absolute wall-clock time in ms. For key "a"
     * and type 2, the code key is "a_alarm_manager_request_code_2".
     */
    public static boolean alarmBroadcast(Context context, Intent intent, long offsetTime, String key, int alarmType) {
        String keyRequestCode = key + "_" + ALARM_MANAGER_REQUEST_CODE + "_" + alarmType;
        String keyTime = key + "_" + ALARM_MANAGER_TIME + "_" + alarmType;
        SharedPreferences sp = context.getSharedPreferences(ALARM_MANAGER, Context.MODE_PRIVATE);
        int requestCode;
        if (sp.contains(keyRequestCode)) {
            requestCode = sp.getInt(keyRequestCode, 0);
        } else {
            int sharePreRequestCode = sp.getInt(ALARM_MANAGER_REQUEST_CODE, 0);
            // An int cannot exceed MAX_VALUE, so this is an equality test that wraps the counter
            // to 0 instead of overflowing to a negative value.
            if (sharePreRequestCode >= Integer.MAX_VALUE) {
                requestCode = 0;
            } else {
                requestCode = sharePreRequestCode + 1;
            }
        }
        // BaseAlarmReceiver reads these four extras back, and receivers use the two key names to
        // look up the stored values.
        intent.putExtra(ALARM_MANAGER_REQUEST_CODE, requestCode);
        intent.putExtra(ALARM_MANAGER_ALARM_TYPE, alarmType);
        intent.putExtra(ALARM_MANAGER_ALARM_KEY, keyRequestCode);
        intent.putExtra(ALARM_MANAGER_TIME, keyTime);
        //FLAG_CANCEL_CURRENT，取消同一requestCode的旧闹钟
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // On KITKAT and later, set may defer or batch the alarm, so setExact is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, offsetTime, operation);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, offsetTime, operation);
        }

        long spTime = sp.getLong(keyTime, 0);
        // If the same time is already recorded, the alarm has been re-armed but nothing is
        // written, and the method returns false.
        if (sp.contains(keyTime) && spTime == offsetTime) {
            return false;
        }
        // A new key advances the global counter to its code; the receivers compare the stored code
        // against the one they are handed (a key's first alarm too).
        SharedPreferences.Editor editor = sp.edit();
        if (!sp.contains(keyRequestCode)) {
            editor.putInt(ALARM_MANAGER_REQUEST_CODE, requestCode);
        }
        editor.putInt(keyRequestCode, requestCode).
                putLong(keyTime, offsetTime).apply();
        return true;
    }

    /**
     * Returns true only when exactly offsetTime is stored for this key and type. It does not ask
     * AlarmManager whether the alarm is still pending.
     */
    public static boolean checkAlarmBroadcast(Context context, long offsetTime, String key, int alarmType) {
        String keyTime = key + "_" + ALARM_MANAGER_TIME + "_" + alarmType;
        SharedPreferences sp = context.getSharedPreferences(ALARM_MANAGER, Context.MODE_PRIVATE);
        if (sp.contains(keyTime)) {
            long spTime = sp.getLong(keyTime, 0);
            if (spTime == offsetTime) {
                return true;
            }
        }
        return false;
    }
}
