/*
 * Tests sign-in and sign-out through the app's member service, with setUp pointing AppStart.server
 * at a fresh folder before each test. The first test signs in through AppStart and checks the
 * session fields and that the requests sent afterwards carry the user id. The second test drives
 * the login screen from the launcher with an empty password. The third test logs out. Recorder
 * counts the listener callbacks so each test can assert exact numbers.
 */
package com.alibaba.wireless.common.user.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Sign-in and sign-out from the launcher, through the app's member service, its B2B sign-in screen and receiver. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new test instance for each test, so each test starts with zeroed counts; the
     * recorder counts only after addLoginListener.
     */
    private final Recorder listener = new Recorder();

    /**
     * Counts calls instead of recording their order; the tests expect exact counts of 0 or 1.
     */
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
        AppStart.server(folder.getRoot());
    }

    private AliMemberService service() {
        // Fetched from the registry on each call, so it is whatever AppStart registered during the
        // current test.
        return ServiceManager.get(AliMemberService.class);
    }

    @Test
    public void signInOpensSessionThatRequestsCarry() throws Exception {
        AppStart.signIn("buyer01");

        assertTrue(service().isLogin());
        assertEquals("buyer01", LoginStorage.getInstance().getNick());
        final String userId = service().getUserId();
        // The id must be non-empty and all digits; it is passed as the message so a failure shows
        // it.
        assertTrue(userId, userId.matches("\\d+"));
        // the home screen's requests carry the session
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Looks for the id as a quoted JSON string value; waitFor's result is asserted, so
                // if it returns false the test fails.
                return AppStart.requests(folder.getRoot()).contains("\"userId\":\"" + userId + "\"");
            }
        }));
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() {
        AppStart.consented();
        Activity splash = AppStart.launcher();
        service().addLoginListener(listener);
        splash.findViewById(com.alibaba.wireless.microsupply.R.id.check_image).performClick();
        splash.findViewById(com.alibaba.wireless.microsupply.R.id.btn_1688_login).performClick();
        // The next started activity must be the SDK's login screen itself.
        Activity screen = AppStart.waitForNext();
        assertEquals(UserLoginActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.aliuser_login_account)).setText("buyer01");
        ((EditText) screen.findViewById(R.id.aliuser_login_password)).setText("");
        screen.findViewById(R.id.aliuser_login_button).performClick();
        // Lets the submit and its broadcast run to the end before the listener counts are read.
        AppStart.settle();

        // the SDK's FAIL broadcast ends in B2BCallback without notifying: the screen stays for another try
        assertEquals(0, listener.failure);
        assertEquals(0, listener.success);
        assertFalse(service().isLogin());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logoutEndsSessionAndListenerHearsIt() {
        AppStart.signIn("buyer02");
        assertTrue(service().isLogin());
        // Added after sign-in so that the sign-in's own callback isn't counted; only the logout's
        // weedout is expected.
        service().addLoginListener(listener);

        service().logout();

        assertFalse(service().isLogin());
        // Logout must clear the stored user id as well as the service's login flag.
        assertNull(LoginStorage.getInstance().getUserId());
        assertEquals(1, listener.weedout);
    }
}
