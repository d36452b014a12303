package com.alibaba.wireless.net.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.ali.user.mobile.ui.custom.activity.UserAccountActivity;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.user.AliMemberHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A request that needs a session while nobody is signed in: the server answers an expired session,
 * the network layer opens the app's sign-in screen and sends the request again once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionLoginTest {
    private static final String LAYOUT = "mtop.1688.wl.microsupply.myhome.layout";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void requestWithoutSessionOpensSignInAndIsSentAgain() throws Exception {
        final File server = folder.getRoot();
        AppStart.server(server);
        HomeActivity home = AppStart.signIn("buyer1");
        // the home screen's own requests that need the session go out on the app's thread pool: they are answered before the sign-out
        assertTrue(AppStart.waitFor(() -> AppStart.requests(server).contains("home.bottombar") && AppStart.requests(server).contains("growth.restoreoffer")
                && AppStart.requests(server).contains("getJsonComponentRequireLogin")));
        AliMemberHelper.getService().logout();
        AppStart.settle();

        home.findViewById(R.id.v5_homebar_tab_myali).performClick();
        // the sign-in screen of the account signed in before: its password signs in again
        Activity login = AppStart.waitForNext();
        assertEquals(UserAccountActivity.class, login.getClass());
        assertEquals(AppStart.requests(server), 1, lines(server, "\"needSession\":true", "\"userId\":\""));
        ((AUPwdInputBox) login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.userPasswordInput)).setText("secret");
        login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.loginButton).performClick();
        assertTrue(AppStart.requests(server), AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String userId = AliMemberHelper.getService().getUserId();
                return userId != null && lines(server, "\"userId\":\"" + userId + "\"", null) > 0;
            }
        }));
    }

    /** The layout requests that hold part and not without. */
    private static int lines(File server, String part, String without) throws Exception {
        int n = 0;
        for (String line : AppStart.requests(server).split("\n")) {
            n += line.contains("\"api\":\"" + LAYOUT + "\"") && line.contains(part) && (without == null || !line.contains(without)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void passwordToggleTellsTheListenerWhetherThePasswordShows() throws Exception {
        AppStart.server(folder.getRoot());
        HomeActivity home = AppStart.signIn("buyer1");
        AliMemberHelper.getService().logout();
        AppStart.settle();
        home.findViewById(R.id.v5_homebar_tab_myali).performClick();
        Activity login = AppStart.waitForNext();
        AUPwdInputBox box = (AUPwdInputBox) login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.userPasswordInput);
        final List<Boolean> told = new ArrayList<Boolean>();
        box.setPasswordVisibleStateChangeListener(told::add);
        box.setText("secret");

        // the toggle shown first masks the password, the other one then shows it
        box.findViewById(com.ali.user.mobile.security.ui.R.id.showPwd).performClick();
        EditText content = (EditText) box.findViewById(com.ali.user.mobile.security.ui.R.id.content);
        assertTrue(content.getTransformationMethod() instanceof PasswordTransformationMethod);
        box.findViewById(com.ali.user.mobile.security.ui.R.id.hidePwd).performClick();
        assertTrue(content.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(Arrays.asList(false, true), told);
    }
}
