package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;
import com.alibaba.mobileim.channel.service.ShadowInetIO;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.init.IMInit;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.login4android.session.SessionManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * J21: the chat module starts as the app starts it (IMInit settings, WWImpl.init: IM SDK and sign-in of the
 * signed-in user), the chat screen opens by its action, and a typed text goes out through the IM SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WWTalkingActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ServiceController<TCMSService> tcms;
    private int startId;

    @After
    public void tearDown() {
        System.clearProperty(ShadowInetIO.DIR_PROPERTY);
        System.clearProperty("mtop.stub.dir");
    }

    @Test
    public void typedTextIsSentThroughTheImSdk() throws Exception {
        final File dir = tmp.newFolder("im");
        System.setProperty(ShadowInetIO.DIR_PROPERTY, dir.getPath());
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        System.setProperty("mtop.stub.dir", tmp.newFolder("mtop").getPath());
        ServiceConfig services = new ServiceConfig();
        services.put(NetService.class.toString(), new NetSingleServiceConfig() {
            public String getEcode() { return ""; }
            public String getUserId() { return ""; }
            public String getSid() { return LoginStorage.getInstance().getSid(); }
            public java.util.Map getExtraRequestParam() { return null; }
            public com.alibaba.wireless.net.session.IRemoteLogin getRemoteLogin() { return null; }
        });
        ServiceManager.init(app, services);
        AlibabaFresco.initialize(app);
        // what a finished sign-in leaves: the sign-in SDK set up, the session and the app's login storage
        DataProviderFactory.setDataProvider(new DefaultAppProvider(app));
        SessionManager.getInstance(app).createSession("sid-buyer9", "ecode", "buyer9", "229", "token-buyer9", null);
        LoginStorage.getInstance().setSid("sid-buyer9");
        LoginStorage.getInstance().setLoginId("buyer9");

        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put("appkey", "24788012");
        config.put("appid", 2);
        IMInit.init(config);
        new WWImpl().init();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return WXAliContext.isLogin();
            }
        });

        Intent intent = new Intent("android.alibaba.action.TalkingActivity");
        intent.putExtra("conversationId", "cnalichnseller1");
        intent.putExtra("nickName", "seller1");
        assertEquals(WWTalkingActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        WWTalkingActivity activity = Robolectric.buildActivity(WWTalkingActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.talking_edit_text)).setText("hello from the chat");
        activity.findViewById(R.id.talking_send_text).performClick();

        final File log = new File(dir, "requests.log");
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                        .contains("hello from the chat");
            }
        });
        String sent = null;
        for (String line : new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).split("\n")) {
            if (line.contains("hello from the chat")) {
                sent = line;
            }
        }
        assertTrue(sent, sent.startsWith("cnalichnbuyer9 ") && sent.contains("cnalichnseller1"));
    }

    private void pumpUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            pump();
            Thread.sleep(20);
        }
    }

    /** Hands started TCMSService intents to the service (its own process on a device), then runs the main looper. */
    private void pump() {
        Intent it;
        while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (it.getComponent() != null && TCMSService.class.getName().equals(it.getComponent().getClassName())) {
                if (tcms == null) {
                    tcms = Robolectric.buildService(TCMSService.class, it).create();
                }
                tcms.withIntent(it).startCommand(0, ++startId);
                SysUtil.setApplication(RuntimeEnvironment.getApplication());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
