/*
 * Drives the launcher through its first start under Robolectric, with AppStart serving answers
 * from a temporary folder. The first test refuses the privacy dialog three times and checks that
 * the launcher finishes with no consent stored and the application init never started. The second
 * test accepts the dialog and then checks the three sign-in buttons and the agreement tick. It
 * goes on through a failed and a successful sign-in to the hand-over to the home screen.
 */
package com.alibaba.wireless.microsupply.business.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.init.InitStatus;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.user.LoginStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1: the first start asks for privacy consent, then signs in, then opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Each test gets a fresh temporary folder as AppStart's server root, so no answers or
        // logged requests carry over between tests.
        AppStart.server(folder.getRoot());
    }

    private static void press(int id) {
        // Clicks the view in whichever dialog opened last, then lets AppStart settle queued work
        // so the dialog's reaction has happened before the next assertion.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppStart.settle();
    }

    private static boolean consentStored(Activity activity) {
        // Reads the preference file and key where consent is expected; false is the default when
        // nothing was written.
        return activity.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE).getBoolean("read_status", false);
    }

    @Test
    public void refusingThePrivacyWindowThreeTimesClosesTheLauncherWithoutInit() {
        Activity splash = AppStart.launcher();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(com.alibaba.wireless.divinelib.R.id.wave_resend_cancel);
        press(com.alibaba.wireless.divinelib.R.id.wave_resend_cancel);
        // Two refusals leave the launcher open; only the third press closes it.
        assertFalse(splash.isFinishing());
        press(com.alibaba.wireless.divinelib.R.id.wave_resend_cancel);

        assertTrue(splash.isFinishing());
        assertFalse(consentStored(splash));
        // UNSTART shows that refusing consent skipped the application init action entirely.
        assertEquals(InitStatus.UNSTART, InitScheduler.getInstance().getStatus("application_init_action"));
    }

    @Test
    public void consentThenSignInOpensHome() {
        Activity splash = AppStart.launcher();
        Dialog privacy = ShadowDialog.getLatestDialog();
        press(com.alibaba.wireless.divinelib.R.id.wave_resend_sure);
        assertFalse(privacy.isShowing());
        assertTrue(consentStored(splash));
        // Accepting consent starts the application init action, so its status has left UNSTART.
        assertTrue(InitScheduler.getInstance().getStatus("application_init_action") != InitStatus.UNSTART);
        View login1688 = splash.findViewById(R.id.btn_1688_login);
        assertEquals(View.VISIBLE, login1688.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_taobao_login).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_alipay_login).getVisibility());

        // the user agreement is not ticked yet
        login1688.performClick();
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        // With the agreement unticked, the click starts no activity.
        assertNull(AppStart.next());

        splash.findViewById(R.id.check_image).performClick();
        login1688.performClick();
        Activity login = AppStart.waitForNext();
        assertEquals(UserLoginActivity.class, login.getClass());
        ((EditText) login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_account)).setText("buyer01");
        login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_button).performClick();
        AppStart.settle();
        // An account with no password does not sign in: the login screen stays open and no session
        // id is stored.
        assertFalse(login.isFinishing());
        assertNull(LoginStorage.getInstance().getSid());

        ((EditText) login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_password)).setText("secret");
        login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_button).performClick();
        assertEquals(HomeActivity.class, AppStart.waitForNext().getClass());
        assertEquals("buyer01", LoginStorage.getInstance().getNick());
        // Reaching home also finishes the launcher.
        assertTrue(splash.isFinishing());
    }
}
