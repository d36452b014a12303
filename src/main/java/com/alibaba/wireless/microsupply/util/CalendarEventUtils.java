/*
 * Adds an event with a reminder to the device calendar, filing it under a calendar this app finds
 * by name or creates. It also records in SharedPreferences which alarm times were already set.
 * createCalendarEvent hands its work to AliThreadPool.runNow. It first gets the calendar id from
 * checkLocalCalendarAccount, which tries getLocalCalendarAccountId and falls back to
 * createLocalCalendarAccount, then inserts the event and its reminder. On every path the outcome
 * is posted through Handler_ to a CalendarEventCallback, as either the new event id or a negative
 * error code. The key helpers build the preference keys that setAlarmTime and alarmHaveSet share.
 */
package com.alibaba.wireless.microsupply.util;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 往系统日历消息中添加事件
 */

public class CalendarEventUtils {


    public static final String TAG = CalendarEventUtils.class.getSimpleName();
    /**
     * Used as the account name, calendar name, display name and owner, and matched against the
     * NAME column when looking the calendar up.
     */
    public static final String CALENDAR_LOCAL_ACCOUNT = "采源宝";
    /**
     * Name of the preferences file for alarm records, taken from this class's full name.
     */
    public static final String LIVE_ALARM_SP = CalendarEventUtils.class.getName();


    /**
     * 创建一个日历事件
     *
     * @param eventTitle  事件标题
     * @param eventDesc   事件描述
     * @param start       开始时间
     * @param end         结束时间
     * @param beforeAlarm 提醒前多少时间
     */
    public static void createCalendarEvent(final Context context, final String eventTitle, final String eventDesc
            , final long start, final long end, final long beforeAlarm, final CalendarEventCallback callback) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                long eventId = 0L;
                // Result codes passed to onCalEventFaild: -1 means no calendar could be found or
                // created, -2 an exception or error, -3 a null event insert, and -4 that
                // WRITE_CALENDAR is not granted. The result stays 1 only on success.
                int result = 1;
                try {
                    // This runs before the WRITE_CALENDAR check. Without READ_CALENDAR the lookup
                    // returns -1, and a calendar insert is attempted next.
                    long calendarLocalAccountId = checkLocalCalendarAccount(context);
                    if (calendarLocalAccountId == -1) {
                        result = -1;
                        return;
                    }
                    Log.d(TAG, "calendarLocalAccountId = " + calendarLocalAccountId);
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(start);
                        Log.d(TAG, "start : " + new SimpleDateFormat("yyyy-MM-dd KK:mm:ss").format(calendar.getTime()));
                        calendar.setTimeInMillis(end);
                        Log.d(TAG, "end : " + new SimpleDateFormat("yyyy-MM-dd KK:mm:ss").format(calendar.getTime()));
                        ContentValues event = new ContentValues();
                        event.put(CalendarContract.Events.DTSTART, start);
                        event.put(CalendarContract.Events.DTEND, end);
                        event.put(CalendarContract.Events.TITLE, eventTitle);
                        if (!TextUtils.isEmpty(eventDesc)) {
                            event.put(CalendarContract.Events.DESCRIPTION, eventDesc);
                        }
                        event.put(CalendarContract.Events.CALENDAR_ID, calendarLocalAccountId);
                        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                        event.put(CalendarContract.Events.HAS_ALARM, 1);
                        // insert event to calendar
                        Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
                        if (newEvent == null) {
                            result = -3;
                            return;
                        }
                        eventId = Long.parseLong(newEvent.getLastPathSegment());
                        Log.e("===", eventId + " = eventID");
                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                        // Minutes come from milliseconds by integer division: 900000 ms gives 15,
                        // while 90000 ms truncates to 1.
                        values.put(CalendarContract.Reminders.MINUTES, beforeAlarm / (60 * 1000));
                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

                        // The reminder insert's result is not checked, so success is reported once
                        // the event row exists.
                        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
                    } else {
                        result = -4;
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -2;
                    return;
                } catch (Error e) {
                    result = -2;
                    throw e;
                } finally {
                    // Copied into finals because the anonymous Runnable can only capture final or
                    // effectively final locals.
                    final int finalResult = result;
                    final long finalEventId = eventId;
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (finalResult < 0) {
                                callback.onCalEventFaild(finalResult);
                            } else {
                                callback.onCalEventCreated(finalEventId);
                            }
                        }
                    });
                }
            }
        });

    }

    public interface CalendarEventCallback {
        void onCalEventCreated(long eventId);

        void onCalEventFaild(int errorCode);
    }


    /**
     * These keys get the _alarm_set suffix in setAlarmTime; for example, liveAlarmKey("room") is
     * stored as room_live_alarm_set.
     */
    public static String liveAlarmKey(String livePath) {
        return livePath + "_live";
    }

    public static String h5larmKey(String link) {
        return link + "_alarmKey";
    }

    /**
     * apply updates the in-memory value at once and writes it to disk later.
     */
    public static void setAlarmTime(Context context, String key, long alarmTime) {
        String liveKey = key + "_alarm_set";
        SharedPreferences sharedPreferences = context.getSharedPreferences(LIVE_ALARM_SP,
                Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(liveKey, alarmTime).apply();
    }

    /**
     * True only when a value is stored and equals liveTime exactly, so a changed start time reads
     * as not set.
     */
    public static boolean alarmHaveSet(Context context, String key, long liveTime) {
        String liveKey = key + "_alarm_set";
        SharedPreferences sharedPreferences = context.getSharedPreferences(LIVE_ALARM_SP,
                Context.MODE_PRIVATE);
        if (sharedPreferences.contains(liveKey)) {
            long value = sharedPreferences.getLong(liveKey, 0);
            return value == liveTime;
        }
        return false;
    }

    /**
     * 检查应用的账户是否已经创建
     */
    private static long checkLocalCalendarAccount(Context context) {
        // A -1 from the lookup means not found, no read permission, or a failed query. Each of
        // these leads to an insert attempt, which may also return -1.
        long calendarLocalAccountID = getLocalCalendarAccountId(context);
        if (calendarLocalAccountID == -1) {
            calendarLocalAccountID = createLocalCalendarAccount(context);
        }
        return calendarLocalAccountID;
    }


    /**
     * 创建本地账户的日历账户
     */
    private static long createLocalCalendarAccount(Context context) {
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_LOCAL_ACCOUNT);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.NAME, CALENDAR_LOCAL_ACCOUNT);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_LOCAL_ACCOUNT);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_LOCAL_ACCOUNT);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.DIRTY, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());

        // CalendarContract lets only a sync adapter insert into the calendars table, so the URI
        // marks the caller as one and names the local account.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_LOCAL_ACCOUNT)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri result = context.getContentResolver().insert(uri, value);
        long id = -1;
        if (null != result) {
            // An unparsable last segment is logged and leaves id at -1.
            try {
                id = Long.parseLong(result.getLastPathSegment());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * 查询本地账户表中的账户信息并返回主键
     */
    private static long getLocalCalendarAccountId(Context context) {
        long id = -1;
        // Without READ_CALENDAR no query runs and -1 is returned.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // Queries all calendars with every column and scans them in order, keeping the first
            // row whose NAME equals the app's calendar name.
            Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null
                    , null, null);

            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            long rowId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                            String accountName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.NAME));
                            if (CALENDAR_LOCAL_ACCOUNT.equals(accountName)) {
                                id = rowId;
                                break;
                            }
                        } while (cursor.moveToNext());
                    } else {
                        // An empty table returns -1 at once; the finally block still closes the
                        // cursor.
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            } finally {
                // The close is wrapped so that a failing close does not replace the result with an
                // exception.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A null cursor or a scan with no matching row also ends here with -1.
        return id;
    }
}
