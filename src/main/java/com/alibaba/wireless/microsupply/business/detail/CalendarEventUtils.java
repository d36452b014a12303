/*
 * Creates calendar reminder events through the Android calendar provider, and records in shared
 * preferences which alarm time has already been set for a given key. createPermission supplies the
 * calendar permission request that a screen runs before the insert. createCalendarEvent then finds
 * or creates the calendar named CALENDAR_LOCAL_ACCOUNT, inserts the event and its reminder on a
 * pool thread, and reports a result code to the caller's callback. alarmHaveSet and setAlarmTime
 * share one preferences file named by LIVE_ALARM_SP. Their keys are built from h5larmKey or
 * liveAlarmKey plus a fixed suffix.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.common.permissions.APermissionsAction;
import com.alibaba.wireless.microsupply.common.permissions.IPermissionsSubject;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.pnf.dex2jar2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarEventUtils {

    public static final String TAG = CalendarEventUtils.class.getSimpleName();

    /**
     * Used as the shared preferences file name, so it follows the fully qualified class name.
     * Moving or renaming the class switches to a new, empty file, and every stored alarm flag then
     * reads as unset.
     */
    public static final String LIVE_ALARM_SP = CalendarEventUtils.class.getName();

    /**
     * Receives the outcome of createCalendarEvent. Success passes the new event row id. Failure
     * passes a negative code: -1 when no calendar id was obtained, -2 when an exception was
     * thrown, -3 when the event insert returned no URI, and -4 when WRITE_CALENDAR is not granted.
     */
    public interface CalendarEventCallback {
        /**
         * 创建成功
         */
        public void onCalEventCreated(long eventID);

        /**
         * 创建失败
         * @param errorCode 错误码（小于0）
         */
        public void onCalEventFaild(int errorCode);
    }

    /**
     * Builds the WRITE_CALENDAR and READ_CALENDAR request for the given activity. When the grant
     * is refused, a toast is shown. If neverAsked is true, a dialog is shown first and can open
     * this app's system settings page.
     */
    public static APermissionsAction createPermission(final Activity context, final String dialogRemind, IPermissionsSubject permissionOwner) {
        // Both calendar permissions are requested together because getLocalCalendarAccountId
        // checks READ_CALENDAR and createCalendarEvent checks WRITE_CALENDAR.
        APermissionsAction permissionsAction = new APermissionsAction(context, null, permissionOwner, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR) {
            @Override
            protected void onPermissionDenied(boolean neverAsked) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                super.onPermissionDenied(neverAsked);

                if (neverAsked) {
                    final AlertDialog dialog = new AlertDialog.Builder(context)
                            .setMessage(dialogRemind)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dex2jar2.b(dex2jar2.a() ? 1 : 0);
                                    // Opens this app's details page in system settings so the user
                                    // can grant the permission by hand; no failure toast is shown
                                    // on this path.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    context.startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ToastUtil.showToast("亲，设置提醒失败");
                                }
                            }).create();
                    dialog.show();
                } else {
                    ToastUtil.showToast("亲，设置提醒失败");
                }
            }
        };

        return permissionsAction;
    }

    /**
     * 添加日历提醒
     * @param context 应用上下文
     */
    public static void createCalendarEvent(final Context context, final String eventTitle, final String eventDesc, final long DTSTART, final long DTEND, final long REMINDER, final CalendarEventCallback callback) {
        // All provider queries and inserts run on the pool thread, and this method returns at
        // once. The outcome reaches the caller only through callback.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // 添加日历提醒过程中异常
                int resultCode = -2;
                long eventId = 0;
                // resultCode starts at -2, so any exception thrown before the final assignment
                // reports -2. Each early return sets its own code first, and the finally block
                // still runs on those returns, so one callback is posted per call.
                try{
                    // Looks the calendar up by name and creates it when the lookup fails; -1 means
                    // neither step produced an id. Without READ_CALENDAR the lookup returns -1, so
                    // creation is attempted.
                    long calendarLocalAccountId = checkLocalCalendarAccount(context);
                    if (calendarLocalAccountId == -1) {
                        // 没有添加日历账户
                        resultCode = -1;
                        return;
                    }

                    Log.d(TAG, "calendarLocalAccountId = " + calendarLocalAccountId);

                    if(ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)!= PackageManager.PERMISSION_GRANTED) {
                        // 没有日历权限
                        resultCode = -4;
                        return ;
                    }

                    ContentValues event = new ContentValues();
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(DTSTART);
                    // Debug logging only: it formats in the default time zone and does not affect
                    // the values stored below.
                    Log.d(TAG, "start : "+ new SimpleDateFormat("yyyy-MM-dd KK:mm:ss").format(startCalendar.getTime()));

                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTimeInMillis(DTEND);
                    Log.d(TAG, "end : "+ new SimpleDateFormat("yyyy-MM-dd KK:mm:ss").format(endCalendar.getTime()));

                    // dtstart and dtend are stored as the epoch milliseconds passed in. The event
                    // time zone is set to the device default, which the provider requires for
                    // timed events.
                    event.put("dtstart", DTSTART);
                    event.put("dtend", DTEND);
                    event.put("title", eventTitle);
                    // description is omitted when eventDesc is null or empty.
                    if (!TextUtils.isEmpty(eventDesc)) {
                        event.put("description", eventDesc);
                    }
                    event.put("calendar_id", calendarLocalAccountId);
                    event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                    // Marks the event as having reminders, matching the reminder row inserted
                    // below.
                    event.put(CalendarContract.Events.HAS_ALARM, 1);

                    Uri eventsInsert = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
                    if (eventsInsert == null) {
                        // Events URI为空
                        resultCode = -3;
                        return;
                    }

                    // The new event's id is the last path segment of the returned content URI; for
                    // example, ".../events/57" gives 57. That id becomes the reminder's event_id.
                    eventId = Long.parseLong(eventsInsert.getLastPathSegment());
                    Log.e("===", eventId + " = eventID");

                    ContentValues reminder = new ContentValues();
                    reminder.put("event_id", eventId);
                    // MINUTES is how long before dtstart the alert fires, so REMINDER 10 with a
                    // 20:00 start alerts at 19:50. METHOD_ALERT requests an on-device alert.
                    reminder.put(CalendarContract.Reminders.MINUTES, REMINDER);
                    reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

                    // The returned URI of the reminder insert is not checked; the code is set to 1
                    // as soon as the insert returns without throwing.
                    context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
                    resultCode = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Copies the values into finals for the posted runnable, and the callback is
                    // invoked through Handler_ rather than on the pool thread. Code 1 hands the
                    // event id to onCalEventCreated; any negative code goes to onCalEventFaild and
                    // the id is dropped.
                    final int finalCode = resultCode;
                    final long finalId = eventId;
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dex2jar2.b(dex2jar2.a() ? 1 : 0);
                            if (finalCode < 0) {
                                callback.onCalEventFaild(finalCode);
                            } else {
                                callback.onCalEventCreated(finalId);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据key , 与开播时间判断是否设置过提醒
     * @param key 不同的页面使用不同的key; 比如直播和h5页面
     * @param alarmTime 开播时间
     */
    public static boolean alarmHaveSet(Context context, String key, long alarmTime) {
        boolean haveSet = false;
        // Must use the same suffix as setAlarmTime. For example, setAlarmTime(ctx,
        // liveAlarmKey("8"), 1000) stores 1000 under "8_live_alarm_set". A later call here with
        // 1000 returns true, and a call with 2000 returns false.
        String alarmKey = key + "_alarm_set";
        SharedPreferences preferences = context.getSharedPreferences(LIVE_ALARM_SP, Context.MODE_PRIVATE);
        // Returns true only when an entry exists and equals alarmTime exactly. Because of the
        // contains check, an alarmTime of 0 with no entry still returns false.
        if (preferences.contains(alarmKey)) {
            long value = preferences.getLong(alarmKey, 0);
            if (value == alarmTime) {
                haveSet = true;
            }
        }
        return haveSet;
    }

    /**
     * Builds the per-offer key that is passed as key to alarmHaveSet and setAlarmTime, which
     * append their own suffix. Offer "12" is therefore stored under "12_alarmKey_alarm_set".
     */
    public static String h5larmKey(String offerID) {
        return offerID + "_alarmKey";
    }

    /**
     * The different suffix keeps an index from colliding with an offer id of the same text in the
     * shared file.
     */
    public static String liveAlarmKey(String index) {
        return index + "_live";
    }

    public static void setAlarmTime(Context context, String key, long alarmTime) {
        String alarmKey = key + "_alarm_set";
        SharedPreferences preferences = context.getSharedPreferences(LIVE_ALARM_SP, Context.MODE_PRIVATE);
        // Overwrites any earlier time for the key. apply() writes to disk asynchronously, but the
        // new value is visible to later reads of the same preferences at once.
        preferences.edit().putLong(alarmKey, alarmTime).apply();
    }

    /**
     * Used as the account name, calendar name, display name and owner. getLocalCalendarAccountId
     * matches calendars by NAME against this value.
     */
    public static final String CALENDAR_LOCAL_ACCOUNT = "采源宝";

    /**
     * 检查是否创建账户
     */
    private static long checkLocalCalendarAccount(Context context) {
        long accountId = getLocalCalendarAccountId(context);
        if (accountId == -1) {
            accountId = createLocalCalendarAccount(context);
        }

        return accountId;
    }

    /**
     * 创建账户
     */
    private static long createLocalCalendarAccount(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, CALENDAR_LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.DIRTY, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());

        Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;
        // The calendar provider only lets sync adapters insert calendars, so the URI claims
        // sync-adapter status and names the account the calendar belongs to. ACCOUNT_TYPE_LOCAL
        // means no real account on the device is needed.
        calendarsUri = calendarsUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_LOCAL_ACCOUNT)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();

        Uri uri = context.getContentResolver().insert(calendarsUri, values);

        // Stays -1 when the insert returns null or a non-numeric segment, because the resulting
        // exception is caught here.
        long id = -1;
        try {
            id = Long.parseLong(uri.getLastPathSegment());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  id;
    }

    /**
     * 获取账户ID
     */
    private static long getLocalCalendarAccountId(Context context) {
        // Without READ_CALENDAR no query is made and -1 is returned, which makes
        // checkLocalCalendarAccount try to create the calendar.
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            Cursor query = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    null, null, null,
                    null);
            try {
                // Scans every calendar and returns the _ID of the first one whose NAME equals
                // CALENDAR_LOCAL_ACCOUNT. The finally block closes the cursor both when a match
                // returns early and when the scan ends.
                if (query.moveToFirst()) {
                    do {
                        long id = query.getLong(query.getColumnIndex(CalendarContract.Calendars._ID));
                        String name = query.getString(query.getColumnIndex(CalendarContract.Calendars.NAME));

                        if (CALENDAR_LOCAL_ACCOUNT.equals(name)) {
                            return id;
                        }
                    } while (query.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (query != null) {
                    try {
                        query.close();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return -1;
    }
}
