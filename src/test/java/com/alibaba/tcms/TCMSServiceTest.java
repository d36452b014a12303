package com.alibaba.tcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.tcms.service.ListenerService;
import com.alibaba.tcms.service.MonitorActivity;
import com.alibaba.tcms.service.ShadowTCMPush;
import com.alibaba.tcms.service.TCMPush;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.helper.WXHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

/**
 * Under the app's application: the app's push client (XPushManager) starts the push service and
 * binds to it (channel connected, service enabled, client id), and a push message from the channel
 * reaches the app's PushListener; from the start, the IM channel reconnects when the network comes back. The native push client is the
 * ShadowTCMPush stand-in; Robolectric only records started services and activities, so pump()
 * plays the system's part and hands them to their components.
 */
@RunWith(RobolectricTestRunner.class)
public class TCMSServiceTest {
    private static final String APP_KEY = "23015524";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ServiceController<TCMSService> tcms;
    private ServiceController<ListenerService> listenerService;
    private Thread.UncaughtExceptionHandler savedHandler;
    private int startId;

    private volatile Boolean serviceStatus;
    private volatile String clientId;
    private volatile String customData;

    @Before
    public void setUp() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        System.setProperty(ShadowTCMPush.PUSH_DIR_PROPERTY, tmp.newFolder("push").getPath());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(ShadowTCMPush.PUSH_DIR_PROPERTY);
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    /** The app's push client starts the service; answers when the channel is up. */
    private void connect() throws Exception {
        XPushManager.getInstance().init(app, APP_KEY, new PushListener() {
            @Override
            public void onServiceStatus(boolean connectedStatus) {
                serviceStatus = connectedStatus;
            }

            @Override
            public void onCustomPushData(Context context, String data) {
                customData = data;
            }

            @Override
            public void onClientIdUpdate(String id) {
                clientId = id;
            }
        });

        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return serviceStatus != null && clientId != null;
            }
        });
        assertTrue(tcms != null);
        assertTrue(serviceStatus);
        assertTrue(TCMSStatusManager.getInstance().isLogined());
        assertTrue(clientId.startsWith("cid"));
    }

    @Test
    public void serviceStartsBindsClientAndDispatchesPushToListener() throws Exception {
        connect();
        File msg = new File(System.getProperty(ShadowTCMPush.PUSH_DIR_PROPERTY), "001.json");
        FileWriter w = new FileWriter(msg);
        w.write("{\"appKey\":\"" + APP_KEY + "\",\"data\":\"{\\\"type\\\":0,\\\"data\\\":\\\"hello push\\\"}\"}");
        w.close();

        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return customData != null;
            }
        });
        assertEquals("hello push", customData);
        assertFalse(msg.exists());
    }

    /**
     * From the start: signed in, the chat's first screen (a chat link) starts the IM SDK, whose channel
     * (IMChannel's virtual connection) brings the push service's connection up; when the network goes, the
     * connection stops, and when it comes back (the connectivity broadcast), it connects again and tells the
     * app (TCMSStateChangeBroadcastReceiver, channel connected).
     */
    @Test
    public void theImChannelReconnectsWhenTheNetworkComesBack() throws Exception {
        System.setProperty(ShadowInetIO.DIR_PROPERTY, tmp.newFolder("im").getPath());
        AppStart.server(tmp.newFolder("mtop"));
        AppStart.signIn("buyer1");
        WXHelper.startWWTalkingPage("seller1", null);
        AppStart.waitForNext();
        fromTheStartUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TCMSStatusManager.getInstance().getStatus() == TCMSStatusManager.STATUS_CONNECTED;
            }
        });

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        int connected = connectedBroadcasts();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        fromTheStartUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TCMSStatusManager.getInstance().getStatus() != TCMSStatusManager.STATUS_CONNECTED;
            }
        });
        assertEquals(TCMPush.TCM_STATUS_OFFLINE, TCMPushIO.getInstance().getChannelStatus());

        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        fromTheStartUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TCMSStatusManager.getInstance().getStatus() == TCMSStatusManager.STATUS_CONNECTED;
            }
        });
        assertEquals(TCMPush.TCM_STATUS_ONLINE, TCMPushIO.getInstance().getChannelStatus());
        assertTrue(connectedBroadcasts() > connected);
    }

    /** Runs the app as AppStart does (its other process's services started as Android starts them) until done holds. */
    private static void fromTheStartUntil(final Callable<Boolean> done) {
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                AppStart.otherProcessServices();
                return done.call();
            }
        }));
    }

    /** The service's broadcasts to the app's TCMSStateChangeBroadcastReceiver that the channel is connected. */
    private int connectedBroadcasts() {
        int n = 0;
        for (Intent it : shadowOf(app).getBroadcastIntents()) {
            if ("com.alibaba.tcms.TCMS_STATE_CHANGE_RECEIVER".equals(it.getAction())
                    && "com.alibaba.tcms.channel.CONNECTIONED".equals(it.getStringExtra("xpush_type"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Hands started services and activities to their components and runs the main looper until
     * the condition holds (at most 10 s).
     */
    private void pumpUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: status=" + serviceStatus + " cid=" + clientId + " data=" + customData);
            }
            pump();
            Thread.sleep(20);
        }
    }

    private void pump() {
        Intent it;
        while ((it = shadowOf(app).getNextStartedActivity()) != null) {
            if (it.getComponent() != null && MonitorActivity.class.getName().equals(it.getComponent().getClassName())) {
                Robolectric.buildActivity(MonitorActivity.class, it).create();
            }
        }
        while ((it = shadowOf(app).getNextStartedService()) != null) {
            String cls = it.getComponent() == null ? "" : it.getComponent().getClassName();
            if (TCMSService.class.getName().equals(cls)) {
                if (tcms == null) {
                    tcms = Robolectric.buildService(TCMSService.class, it).create();
                }
                tcms.withIntent(it).startCommand(0, ++startId);
            } else if (ListenerService.class.getName().equals(cls)) {
                if (listenerService == null) {
                    listenerService = Robolectric.buildService(ListenerService.class).create();
                }
                listenerService.withIntent(it).startCommand(0, ++startId);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
