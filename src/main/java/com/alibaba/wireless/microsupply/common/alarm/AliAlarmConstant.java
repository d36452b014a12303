/*
 * Shared constants for the alarm code: the tolerance in seconds, the alarm type codes, the
 * preferences file name, and the key fragments that also serve as extra names for relaying each
 * alarm.
 */
package com.alibaba.wireless.microsupply.common.alarm;

public class AliAlarmConstant {
    /**
     * Compared against the whole-second gap between server time and the time an alarm was meant to
     * fire.
     */
    public static final int ALARM_COMPATIBLE_TIME = 15;//15s的时间兼容处理

    public static final int ALARM_TYPE_SUPPLIER_LIVE = 1;
    public static final int ALARM_TYPE_ALI_ALARM = 2;
    public static final int ALARM_TYPE_RED_PACKETS_RAIN = 3;

    /**
     * Preferences file shared by AliAlarmManager and the receivers that check whether an alarm is
     * still current.
     */
    public static final String ALARM_MANAGER = "alarm_manager";
    public static final String ALARM_MANAGER_REQUEST_CODE = "alarm_manager_request_code";
    public static final String ALARM_MANAGER_ALARM_TYPE = "alarm_manager_alarm_type";
    public static final String ALARM_MANAGER_ALARM_KEY = "alarm_manager_alarm_key";
    public static final String ALARM_MANAGER_TIME = "alarm_manager_time";
}
