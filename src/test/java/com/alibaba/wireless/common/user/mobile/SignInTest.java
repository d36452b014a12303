package com.alibaba.wireless.common.user.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginFragment;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.net.support.NetServiceSupportByMtopSDK;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.MtopTimestampRequest;
import com.alibaba.wireless.util.timestamp.MtopTimestampResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;


/** Sign-in and sign-out through the app's member service, its B2B sign-in screen and receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private AliMemberService service;
    private final Recorder listener = new Recorder();

    static class Recorder extends DefaultLoginListener {
        int success, failure, weedout;

        @Override
        public void success() {
            success++;
        }

        @Override
        public void failured() {
            failure++;
        }

        @Override
        public void weedout() {
            weedout++;
        }
    }

    @Before
    public void setUp() {
        System.setProperty("mtop.stub.dir", folder.getRoot().getAbsolutePath());
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        resetLocalBroadcasts();
        ServiceManager.init(app, new ServiceConfig());
        service = ServiceManager.get(AliMemberService.class);
        service.logout();
        service.addLoginListener(listener);
    }

    /** Receivers registered by an earlier test's application would hear this test's broadcasts too. */
    static void resetLocalBroadcasts() {
        try {
            java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the sign-in screen through login(true) and submits the form. */
    private Activity signIn(String account, String password) {
        service.login(true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UserLoginActivity.class, started).setup().get();
        assertTrue(((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0)
                instanceof B2BLoginFragment);
        ((EditText) screen.findViewById(R.id.aliuser_login_account)).setText(account);
        ((EditText) screen.findViewById(R.id.aliuser_login_password)).setText(password);
        screen.findViewById(R.id.aliuser_login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void signInOpensSessionThatRequestsCarry() throws Exception {
        Activity screen = signIn("buyer01", "secret");

        assertEquals(1, listener.success);
        assertTrue(service.isLogin());
        assertEquals("buyer01", LoginStorage.getInstance().getNick());
        String userId = service.getUserId();
        assertTrue(userId, userId.matches("\\d+"));
        assertTrue(screen.isFinishing());

        ServiceConfig config = new ServiceConfig();
        config.setTTID("test@android");
        config.put(NetService.class.toString(), new NetSingleServiceConfig() {
            public String getEcode() { return LoginStorage.getInstance().getEcode(); }
            public String getUserId() { return LoginStorage.getInstance().getUserId(); }
            public String getSid() { return LoginStorage.getInstance().getSid(); }
            public Map getExtraRequestParam() { return null; }
            public IRemoteLogin getRemoteLogin() { return null; }
        });
        final NetService net = new NetServiceSupportByMtopSDK();
        net.init(app, config);
        net.lazyInit();
        Executors.newSingleThreadExecutor().submit(new Callable<NetResult>() {
            public NetResult call() {
                return net.syncConnect(new NetRequest(new MtopTimestampRequest(), MtopTimestampResponse.class));
            }
        }).get();
        String log = new String(Files.readAllBytes(new File(folder.getRoot(), "requests.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("\"userId\":\"" + userId + "\""));
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() {
        Activity screen = signIn("buyer01", "");

        // the SDK's FAIL broadcast ends in B2BCallback without notifying: the screen stays for another try
        assertEquals(0, listener.failure);
        assertEquals(0, listener.success);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logoutEndsSessionAndListenerHearsIt() {
        signIn("buyer02", "secret");
        assertTrue(service.isLogin());

        service.logout();

        assertFalse(service.isLogin());
        assertNull(LoginStorage.getInstance().getUserId());
        assertEquals(1, listener.weedout);
    }
}
