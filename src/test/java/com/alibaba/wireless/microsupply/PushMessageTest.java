package com.alibaba.wireless.microsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.tcms.service.MonitorActivity;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.taobao.agoo.TaobaoRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Push: a message that the push channel (the agoo stand-in's folder) delivers goes through the
 * app's TaobaoIntentService and its broadcast to the message pipelines, shows its notification,
 * and tapping the notification opens the page that the message names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File push;
    private int startId;

    @Before
    public void setUp() throws Exception {
        AppStart.server(folder.getRoot());
        push = folder.newFolder("push");
        System.setProperty(TaobaoRegister.PUSH_DIR_PROPERTY, push.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty(TaobaoRegister.PUSH_DIR_PROPERTY);
    }

    /** Hands the push service what the channel started it with, as Android does. */
    private void pump() {
        Intent it;
        while ((it = shadowOf(AppStart.app()).getNextStartedService()) != null) {
            if (it.getComponent() != null && TaobaoIntentService.class.getName().equals(it.getComponent().getClassName())) {
                Robolectric.buildService(TaobaoIntentService.class, it).create().startCommand(0, ++startId);
            }
        }
    }

    /**
     * The next screen the app asks for, its implicit intent resolved as Android resolves it (the push channel's
     * command activity of the app's other process, which the IM login starts, is no screen: it is passed over).
     */
    public static Intent opened() {
        final Intent[] next = new Intent[1];
        AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (next[0] = shadowOf(AppStart.app()).getNextStartedActivity()) != null;
            }
        });
        assertNotNull("no activity started", next[0]);
        if (next[0].getComponent() == null) {
            ResolveInfo target = AppStart.app().getPackageManager().resolveActivity(next[0], 0);
            assertNotNull("no screen for " + next[0] + " " + next[0].getExtras(), target);
            next[0].setClassName(AppStart.app(), target.activityInfo.name);
        }
        return MonitorActivity.class.getName().equals(next[0].getComponent().getClassName()) ? opened() : next[0];
    }

    @Test
    public void pushedMessageIsNotifiedAndTappingItOpensItsPage() throws Exception {
        AppStart.answer(folder.getRoot(), "mtop.ali.Channel.getAllChannelDefines",
                "{\"result\":[{\"channelDefineId\":\"yunying\",\"channelDefineName\":\"运营消息\",\"notifyType\":\"NOTIFY\",\"storeType\":\"PERSIST\"}]}");
        AppStart.signIn("buyer1");
        File message = new File(push, "001.json");
        Files.write(message.toPath(), ("{\"channelId\":\"yunying\",\"messageId\":9001,\"title\":\"新品上架\","
                + "\"content\":\"你关注的供应商上新了\",\"detailUrl\":\"http://wgsupplier.m.1688.com/page/index.htm?memberId=b2b-1234\"}")
                .getBytes(StandardCharsets.UTF_8));

        final NotificationManager notifications = (NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean notified = AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                pump();
                return !shadowOf(notifications).getAllNotifications().isEmpty();
            }
        });
        assertTrue("no notification; delivered: " + !message.exists() + ", services: " + startId + ", requests: "
                + AppStart.requests(folder.getRoot()), notified);
        assertFalse(message.exists());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("新品上架", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("你关注的供应商上新了", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // tapping it: the home screen opens for the message and goes on to its page
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        tap.setClassName(AppStart.app(), AppStart.app().getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        assertEquals(HomeActivity.class, AppStart.start(tap).getClass());
        Intent page = opened();
        assertEquals(SupplierDetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("b2b-1234"));
    }
}
