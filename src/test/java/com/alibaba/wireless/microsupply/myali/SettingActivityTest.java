package com.alibaba.wireless.microsupply.myali;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.AliMemberHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * J18: the 我的 tab asks the server for its layout; the settings route opens the settings, whose
 * logout signs out, so that the next start shows the sign-in buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void myTabAndLogoutFromSettings() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        HomeActivity home = AppStart.signIn("buyer1");
        home.findViewById(R.id.v5_homebar_tab_myali).performClick();
        assertTrue(AppStart.waitFor(Views.sent(server, "mtop.1688.wl.microsupply.myhome.layout")));

        Navn.from(home).to(Uri.parse("http://m.1688.com/wg/setting.htm"));
        Activity settings = Views.startNext();
        assertEquals(SettingActivity.class, settings.getClass());
        find(settings, "退出登录").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), settings.getString(R.string.v5_myali_exitvertify)).performClick();
        AppStart.settle();
        assertFalse(AliMemberHelper.getService().isLogin());

        Activity splash = AppStart.launcher();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_1688_login).getVisibility());
    }
}
