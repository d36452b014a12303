/*
 * Checks two reminder paths under Robolectric. The first test serves a supplier detail whose live
 * starts two hours ahead and registers an in-memory calendar provider with calendar permission
 * granted. It then taps the reminder button and reads back the event and reminder rows the app
 * inserted. The second test pins the app's server time and schedules a live alarm through
 * AliAlarmManager. It advances the main looper to the trigger time, fires the scheduled
 * PendingIntent, and follows the resulting notification's content intent to the supplier screen.
 */
package com.alibaba.wireless.microsupply.common.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reminders: the supplier screen's 设置提醒 writes the coming live into the calendar with its
 * reminder. A live reminder of AliAlarmManager (which no screen of the app sets: the test sets it)
 * waits for its time; when the clock reaches it, AliAlarmReceiver hands it to
 * SupplierLiveNotificationReceiver, which shows the notification; tapping it opens the supplier's
 * screen (where the live plays).
 */
@RunWith(RobolectricTestRunner.class)
public class AliAlarmManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's calendar: keeps the calendars, events and reminders that the app inserts. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Static so the test can read what the app inserted; rows keep insertion order, which the
         * index-based assertions rely on.
         */
        static final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the URI and selection and lists every inserted row that has a calendar NAME.
            // Each row's id is its position plus one, matching the ids that insert hands out.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME});
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).containsKey(CalendarContract.Calendars.NAME)) {
                    cursor.addRow(new Object[]{i + 1, rows.get(i).getAsString(CalendarContract.Calendars.NAME)});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new row's id is its 1-based position: the first insert gets 1, the second 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is ever removed or changed; callers see zero rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void supplierScreensReminderWritesTheLiveIntoTheCalendar() throws Exception {
        AppStart.server(folder.getRoot());
        // A start two hours ahead, together with livingVideoGoing false, describes a live that has
        // not begun; these exact millis are later compared with the event's DTSTART.
        final long live = System.currentTimeMillis() + 2 * 60 * 60 * 1000;
        AppStart.answer(folder.getRoot(), "mtop.alibaba.wireless.microsupply.supplier.detail", "{\"isLastPage\":true,"
                + "\"supplierInfo\":{\"loginID\":\"seller01\",\"name\":\"星星服饰\",\"hasLivingVideo\":true,"
                + "\"livingVideoGoing\":false,\"livingVideoStartTime\":" + live + "},\"feedList\":[]}");
        // The assertions read rows 1 and 2 by index, so inserts left from earlier runs must be
        // cleared before the provider is built.
        CalendarProvider.rows.clear();
        // Registering under the calendar authority routes the app's CalendarContract inserts and
        // queries to this provider.
        Robolectric.buildContentProvider(CalendarProvider.class).create(CalendarContract.AUTHORITY);
        // the user let the app use the calendar
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        HomeActivity home = AppStart.signIn("buyer1");
        Nav.from(home).to(Uri.parse("http://wgsupplier.m.1688.com/page/index.htm?loginId=seller01"));
        final Activity supplier = AppStart.waitForNext();
        assertEquals(SupplierDetailActivity.class, supplier.getClass());
        final TextView remind = (TextView) supplier.findViewById(R.id.supplier_detail_remind_btn);
        // The button's text depends on the detail answer arriving, so it is polled.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "设置提醒".equals(remind.getText().toString());
            }
        }));

        remind.performClick();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已提醒".equals(remind.getText().toString());
            }
        }));
        assertEquals("亲，设置提醒成功", ShadowToast.getTextOfLatestToast());
        // Index 1 is the second insert, the event, and index 2 is the reminder row attached to it.
        ContentValues event = CalendarProvider.rows.get(1);
        assertEquals("星星服饰在采源宝中开始直播啦", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(live, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        // HAS_ALARM of 1 pairs the event with the reminder row checked next.
        assertEquals(1, (int) event.getAsInteger(CalendarContract.Events.HAS_ALARM));
        assertEquals(CalendarContract.Reminders.METHOD_ALERT, (int) CalendarProvider.rows.get(2).getAsInteger(CalendarContract.Reminders.METHOD));
    }

    @Test
    public void liveReminderFiresAtItsTimeAndTappingItOpensTheSupplier() throws Exception {
        AppStart.server(folder.getRoot());
        // the server's clock: the reminders go by it
        AppStart.answer(folder.getRoot(), "mtop.common.getTimestamp", "{\"t\":\"" + System.currentTimeMillis() + "\"}");
        AppStart.signIn("buyer1");
        Application app = AppStart.app();
        // Polled until two reads taken 50 ms apart agree; from then on, live below is computed
        // from that fixed value.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                long first = TimeStampManager.getServerTime();
                Thread.sleep(50);
                return TimeStampManager.getServerTime() == first; // it goes by the server's answer
            }
        }));
        // Ten minutes past server time: a server time T gives a trigger at T + 600000 ms, which
        // the ten-minute idle below reaches.
        long live = TimeStampManager.getServerTime() + 10 * 60 * 1000;
        // The extras carry the supplier name, start time and login id that the notification and
        // its tap use later.
        Intent reminder = new Intent(app, AliAlarmReceiver.class);
        reminder.putExtra("supplierName", "星星服饰");
        reminder.putExtra("livingStartTime", live);
        reminder.putExtra("loginId", "seller01");
        assertTrue(AliAlarmManager.alarmBroadcast(app, reminder, live, "seller01", AliAlarmConstant.ALARM_TYPE_SUPPLIER_LIVE));
        // Checking with the same time, login id and type must find the alarm that was just set.
        assertTrue(AliAlarmManager.checkAlarmBroadcast(app, live, "seller01", AliAlarmConstant.ALARM_TYPE_SUPPLIER_LIVE));

        // the clock moves on to the live's start, and the system fires the alarm
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm must trigger at exactly live; send() delivers its PendingIntent
        // to AliAlarmReceiver, as the system would at that moment.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(live, alarm.getTriggerAtMs());
        alarm.operation.send();
        // Settling runs the receiver's hand-off, so the notification exists before it is read.
        AppStart.settle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Exactly one notification is posted, and its title is built from the supplierName extra.
        assertEquals(1, shown.size());
        assertEquals("星星服饰在采源宝中开始直播啦", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Sending the content intent acts as the tap on the notification.
        shown.get(0).contentIntent.send();
        AppStart.settle();
        Intent opened = AppStart.nextStarted();
        assertEquals(SupplierDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The loginId extra put on the reminder reaches the supplier screen's intent.
        assertEquals("seller01", opened.getStringExtra("loginId"));
    }
}
