/*
 * Exercises the settings screen, opened from a signed-in home screen through the setting.htm link.
 * The tests cover the my tab's layout request, signing out, the wording of the clear-cache and
 * sign-out dialogs, and the about, payment-account and distribution-mode items. Each test gives
 * AppStart a fresh temporary folder and registers the answers its screens need before signing in,
 * then waits on requests logged there or on shown texts. Dialogs are reached through Robolectric's
 * latest shown dialog. Settings items are reached through item, which climbs from a title text to
 * the enclosing AlibabaSettingItemView so the click lands on the whole row.
 */
package com.alibaba.wireless.microsupply.myali;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.modesetting.ModeSettingActivity;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.widget.layout.AlibabaSettingItemView;
import com.alibaba.wireless.user.AliMemberHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * J18: the 我的 tab asks the server for its layout; the settings route opens the settings, whose
 * logout signs out, so that the next start shows the sign-in buttons; its clear-cache and sign-out dialogs say what
 * they ask. Its items open the about page
 * and its documents, the payment-account binding (whose unbinding waits for the payment password
 * check, which the payment stand-in answers not passed) and, for a focused seller, the mode setting
 * that reads and sets the distribution mode.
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
        // Waits until the my tab's layout API appears in the request log after the tab click.
        assertTrue(AppStart.waitFor(Views.sent(server, "mtop.1688.wl.microsupply.myhome.layout")));

        // Settings are opened by their URL through Navn rather than by clicking inside the my tab.
        Navn.from(home).to(Uri.parse("http://m.1688.com/wg/setting.htm"));
        Activity settings = AppStart.waitForNext();
        assertEquals(SettingActivity.class, settings.getClass());
        find(settings, "退出登录").performClick();
        // The latest dialog is the confirmation raised by the click just before. Its confirm
        // button is found by the string resource's text, so the check follows that resource if the
        // wording changes.
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), settings.getString(R.string.v5_myali_exitvertify)).performClick();
        AppStart.settle();
        // Checks the sign-out in the member service itself, before the launcher is started again.
        assertFalse(AliMemberHelper.getService().isLogin());

        // Starting again after sign-out shows the login button instead of going to the home
        // screen.
        Activity splash = AppStart.launcher();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_1688_login).getVisibility());
    }

    @Test
    public void clearCacheAndSignOutDialogsSayWhatTheyAsk() throws Exception {
        AppStart.server(folder.getRoot());
        HomeActivity home = AppStart.signIn("buyer1");
        Navn.from(home).to(Uri.parse("http://m.1688.com/wg/setting.htm"));
        Activity settings = AppStart.waitForNext();
        item(settings, "清除缓存").performClick();
        // Each dialog's texts are searched in its window's decor view, because they are not in the
        // settings activity's view tree.
        View cache = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(cache, "提示"));
        assertNotNull(find(cache, "确定要清除缓存吗？"));
        // The cache dialog is confirmed before logout is clicked, so the next latest dialog is the
        // sign-out one.
        find(cache, "清除").performClick();
        find(settings, "退出登录").performClick();
        View signOut = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(signOut, "确定要退出登录吗？"));
        // Only the sign-out dialog's texts are checked. Its button is not pressed, so the user
        // stays signed in.
        assertNotNull(find(signOut, "退出"));
    }

    @Test
    public void settingsItemsOpenTheirScreens() throws Exception {
        final File server = folder.getRoot();
        AppStart.server(server);
        // The bottom bar answer's userIdentity zg is read back below through AppUtils.userType.
        AppStart.answer(server, "mtop.1688.wl.microsupply.home.bottombar",
                "{\"userIdentity\":\"zg\",\"tabItems\":[{\"title\":\"我的\",\"pageUrl\":\"http://me.m.1688.com/wg/index.htm\"}]}");
        // The member answer carries the bound payment login id that the binding screen is checked
        // for.
        AppStart.answer(server, "com.alibaba.china.member.mtop.MemberReadService4Mtop.findMemberByUserId",
                "{\"httpStatusCode\":200,\"model\":{\"loginId\":\"buyer1\",\"alipayLoginId\":\"buyer1@pay.example\"}}");
        // Two modes, with retail already selected. The test later picks wholesale and checks that
        // the set request carries no retail.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.buyer.listmode",
                "{\"cybModeList\":[{\"modeKey\":\"retail\",\"title\":\"零售模式\",\"description\":\"sell one by one\"},"
                        + "{\"modeKey\":\"wholesale\",\"title\":\"批发模式\",\"description\":\"sell in bulk\"}],\"selectedModeKeys\":[\"retail\"]}");
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.buyer.setmode", "{\"success\":true}");
        HomeActivity home = AppStart.signIn("buyer1");
        // Waits for the user type from the bottom bar answer before opening settings, so the
        // settings screen is built knowing the user type.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "zg".equals(AppUtils.userType);
            }
        }));
        Navn.from(home).to(Uri.parse("http://m.1688.com/wg/setting.htm"));
        Activity settings = AppStart.waitForNext();

        // about, and a document of it in the local web view
        item(settings, "关于").performClick();
        // next, not waitForNext, takes the screen the about click started.
        Activity about = AppStart.next();
        assertEquals(MyAliAboutActivity.class, about.getClass());
        // Waits for the version text instead of asserting it at once.
        assertTrue(AppStart.waitFor(Views.shows(about, "5.8.0版本")));
        find(about, "软件许可使用协议").performClick();
        Activity document = AppStart.next();
        assertEquals(MyAliLocalWebViewActivity.class, document.getClass());
        // The document reaches the web view as a URL extra under this key. Only the file-name
        // ending is checked, not the host.
        assertTrue(document.getIntent().getStringExtra("MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY").endsWith("201708231530_35407.html"));

        // the bound payment account; unbinding asks the payment password first
        assertTrue(AppStart.waitFor(Views.sent(server, "com.alibaba.china.member.mtop.MemberReadService4Mtop.findMemberByUserId")));
        // The member request is already in the log. Settling lets its answer reach the settings
        // screen before the payment item is opened.
        AppStart.settle();
        item(settings, "支付宝账号").performClick();
        Activity alipay = AppStart.next();
        assertEquals(AlipayBindActivity.class, alipay.getClass());
        // The payment login id from the member answer shows on the binding screen.
        assertTrue(AppStart.waitFor(Views.shows(alipay, "buyer1@pay.example")));
        find(alipay, "解除绑定").performClick();
        AppStart.settle();
        // Unbinding waits on the payment password check, which does not pass here. The screen
        // therefore still says an account is bound, and the unbind API never reaches the log.
        assertTrue(Views.shows(alipay, "已绑定支付宝账户").call());
        assertFalse(Views.sent(server, "com.alibaba.china.member.mtop.AlipayBindOperateService4Mtop.unBandAlipayBind").call());

        // the distribution mode: the server's modes with its choice; another one is set
        item(settings, "模式设置").performClick();
        final Activity mode = AppStart.next();
        assertEquals(ModeSettingActivity.class, mode.getClass());
        assertTrue(AppStart.waitFor(Views.shows(mode, "批发模式")));
        // The click goes to the row around the 批发模式 text, which picks wholesale; 确定 then confirms
        // the choice.
        Views.row(find(mode, "批发模式")).performClick();
        find(mode, "确定").performClick();
        assertTrue(AppStart.waitFor(Views.sent(server, "mtop.alibaba.wireless.microsupply.buyer.setmode")));
        String requests = AppStart.requests(server);
        // retail is searched for only from the buyer.setmode entry onward, so earlier log text
        // does not count, while wholesale may appear anywhere. The whole log is passed as the
        // failure message.
        assertTrue(requests, requests.contains("wholesale") && !requests.substring(requests.indexOf("buyer.setmode")).contains("retail"));
        // After the set request, the mode screen is expected to finish itself.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mode.isFinishing();
            }
        }));
    }

    /** The settings item whose title is title. */
    private static View item(Activity settings, String title) {
        // find returns the title's text view, and the loop climbs its parents to the first
        // AlibabaSettingItemView. A title with no such ancestor would climb past the root view,
        // whose parent is not a View, and the cast would throw.
        View view = find(settings, title);
        while (!(view instanceof AlibabaSettingItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
