package com.alibaba.wireless.microsupply.common.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reminders: a supplier's live reminder set through AliAlarmManager waits for its time; when the
 * clock reaches it, AliAlarmReceiver hands it to SupplierLiveNotificationReceiver, which shows the
 * notification; tapping it opens the supplier's screen (where the live plays).
 */
@RunWith(RobolectricTestRunner.class)
public class AliAlarmManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void liveReminderFiresAtItsTimeAndTappingItOpensTheSupplier() throws Exception {
        AppStart.server(folder.getRoot());
        // the server's clock: the reminders go by it
        AppStart.answer(folder.getRoot(), "mtop.common.getTimestamp", "{\"t\":\"" + System.currentTimeMillis() + "\"}");
        AppStart.signIn("buyer1");
        Application app = AppStart.app();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                long first = TimeStampManager.getServerTime();
                Thread.sleep(50);
                return TimeStampManager.getServerTime() == first; // it goes by the server's answer
            }
        }));
        long live = TimeStampManager.getServerTime() + 10 * 60 * 1000;
        Intent reminder = new Intent(app, AliAlarmReceiver.class);
        reminder.putExtra("supplierName", "星星服饰");
        reminder.putExtra("livingStartTime", live);
        reminder.putExtra("loginId", "seller01");
        assertTrue(AliAlarmManager.alarmBroadcast(app, reminder, live, "seller01", AliAlarmConstant.ALARM_TYPE_SUPPLIER_LIVE));
        assertTrue(AliAlarmManager.checkAlarmBroadcast(app, live, "seller01", AliAlarmConstant.ALARM_TYPE_SUPPLIER_LIVE));

        // the clock moves on to the live's start, and the system fires the alarm
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(live, alarm.getTriggerAtMs());
        alarm.operation.send();
        AppStart.settle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("星星服饰在采源宝中开始直播啦", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        shown.get(0).contentIntent.send();
        AppStart.settle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SupplierDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("seller01", opened.getStringExtra("loginId"));
    }
}
