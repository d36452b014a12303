/*
 * Tests the home shell end to end. Each test registers server answers in its own temporary folder,
 * set up in setUp. The tests cover: a stored sign-in reopened from the launcher; walking the five
 * default tabs; a bar rebuilt from a server answer whose icons come from a local HTTP server;
 * routed links that pick a tab or open a scanned link's inner page; a tab link that leaves only
 * its page visible; and the update dialog shown for a newer version and skipped for an older one.
 * routed() turns the next started intent into one that names its resolved activity, so it can be
 * started in the test.
 */
package com.alibaba.wireless.microsupply.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.business.manifest.ManifestFragment;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.microsupply.feedback.FeedbackActivity;
import com.alibaba.wireless.microsupply.home.frag.V5HomeFragment;
import com.alibaba.wireless.microsupply.home.view.HomeBarView;
import com.alibaba.wireless.microsupply.myali.MyAliFragment;
import com.alibaba.wireless.microsupply.myfollow.MyFollowFragment;
import com.alibaba.wireless.microsupply.supper.SuperCenterFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/** J2: the home shell, reached from the launcher: its bottom bar, links into it and its update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * TABS and TITLES are parallel. Index n gives the nth bar button and its label, 0 to 4.
     * title() and click() both rely on that.
     */
    private static final int[] TABS = {R.id.v5_homebar_tab_home, R.id.v5_homebar_feed, R.id.v5_homebar_tab_super,
            R.id.v5_homebar_tab_manifest, R.id.v5_homebar_tab_myali};
    private static final int[] TITLES = {R.id.v5_bar_home_txt, R.id.v5_bar_feed_txt, R.id.v5_bar_super_txt,
            R.id.v5_bar_manifest_txt, R.id.v5_bar_myali_txt};

    @Before
    public void setUp() {
        AppStart.server(folder.getRoot());
    }

    private static String title(Activity home, int tab) {
        return ((TextView) home.findViewById(TITLES[tab])).getText().toString();
    }

    private static void click(Activity home, int tab) {
        home.findViewById(TABS[tab]).performClick();
        // Lets the fragment switch run before the caller checks the current fragment.
        AppStart.settle();
    }

    @Test
    public void storedSessionOpensHomeWhoseDefaultBarSwitchesTheFiveTabs() {
        // Signs in and closes home, so the launcher has to start from the stored session.
        AppStart.signIn("buyer1").finish();

        AppStart.launcher();
        HomeActivity home = (HomeActivity) AppStart.next();

        HomeFragManager tabs = home.getViewManager();
        assertTrue(tabs.getCurrentFragment() instanceof V5HomeFragment);
        String[] titles = {"货源", "关注", "掌柜中心", "清单", "我的"};
        Class<?>[] pages = {V5HomeFragment.class, MyFollowFragment.class, SuperCenterFragment.class,
                ManifestFragment.class, MyAliFragment.class};
        // Home starts on tab 0, so walking from 4 down to 0 makes every click a real switch, with
        // tab 0's click coming last.
        for (int tab = 4; tab >= 0; tab--) {
            assertEquals(titles[tab], title(home, tab));
            click(home, tab);
            assertTrue(pages[tab].isInstance(tabs.getCurrentFragment()));
            assertTrue(tabs.getCurrentFragment().isVisible());
            // The bar's current index must equal the tab position just clicked.
            assertEquals(tab, ((HomeBarView) home.findViewById(R.id.v5_home_bar)).getCurrentBar());
        }
    }

    @Test
    public void bottomBarFollowsTheServersAnswer() throws Exception {
        // the icons come from an image server on this machine
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // One 8×8 PNG serves as both icons for every item.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // The length is given up front, so the body is exactly these bytes.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        images.start();
        String icon = "http://127.0.0.1:" + images.getAddress().getPort() + "/icon.png";
        String[][] items = {{"首页", "http://wg.1688.com"}, {"掌柜", "https://superbuyer.m.1688.com/index"},
                {"进货单", "http://wgproxylist.m.1688.com/page/index.htm"}, {"我的", "http://me.m.1688.com/wg/index.htm"}};
        StringBuilder answer = new StringBuilder("{\"tabItems\":[");
        for (String[] item : items) {
            // "{\"tabItems\":[" is 13 characters, so a comma is added only once the builder holds
            // an item. The first item gets none.
            answer.append(answer.length() > 13 ? "," : "").append("{\"title\":\"").append(item[0])
                    .append("\",\"pageUrl\":\"").append(item[1]).append("\",\"imageUrl\":\"").append(icon)
                    .append("\",\"selectedImageUrl\":\"").append(icon).append("\",\"isOutUrl\":false}");
        }
        // Four items. Index 1 is 掌柜, index 2 is 进货单, index 3 is 我的, and no item is given for index
        // 4.
        AppStart.answer(folder.getRoot(), "mtop.1688.wl.microsupply.home.bottombar", answer.append("]}").toString());

        final HomeActivity home = AppStart.signIn("buyer1");
        // The bar answer arrives later. The wait ends once index 1, 关注 by default, reads 掌柜.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "掌柜".equals(title(home, 1));
            }
        }));

        assertEquals("进货单", title(home, 2));
        assertEquals(View.GONE, home.findViewById(TABS[4]).getVisibility());
        // The page follows the served item: index 1 opens SuperCenterFragment, and index 3, 清单 in
        // the default bar, opens MyAliFragment.
        click(home, 1);
        assertTrue(home.getViewManager().getCurrentFragment() instanceof SuperCenterFragment);
        click(home, 3);
        assertTrue(home.getViewManager().getCurrentFragment() instanceof MyAliFragment);
        // Stops the image server at once, with no delay.
        images.stop(0);
    }

    /** The next intent the app starts, with the activity that Android resolves it to. */
    private static Intent routed() {
        // A one-slot array lets the anonymous Callable hand back the intent it reads.
        final Intent[] started = new Intent[1];
        AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = AppStart.nextStarted();
                return started[0] != null;
            }
        });
        // Puts the component that the package manager resolves for the intent into it, so the
        // intent can be started directly.
        return started[0].setComponent(started[0].resolveActivity(AppStart.app().getPackageManager()));
    }

    @Test
    public void linksGoWhereNavSendsThem() {
        AppStart.signIn("buyer1").finish();

        // a route-table link: the home page's link with a tag_skip opens that tab
        AppStart.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://wghome.m.1688.com/page/index.htm?tag_skip=tag_skip_ww")));
        // The link's tag_skip must reach home's intent and pick the super-centre tab and bar.
        HomeActivity home = (HomeActivity) AppStart.start(routed());
        assertEquals(HomeActivitySkip.TAG_SKIP_WW, home.getIntent().getStringExtra(HomeActivitySkip.TAG_SKIP));
        assertTrue(home.getViewManager().getCurrentFragment() instanceof SuperCenterFragment);
        assertEquals(HomeBarView.HOME_BAR_SUPER, ((HomeBarView) home.findViewById(R.id.v5_home_bar)).getCurrentBar());

        // a scanned ma.m.1688.com link opens home with it, and home opens the page it carries
        String scan = "microsupply1688://ma.m.1688.com/plugin?url=" + Uri.encode("http://feedback.m.1688.com/index.htm");
        // The scanned link carries the feedback page URL, encoded as its url parameter.
        AppStart.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(scan)));
        home = (HomeActivity) AppStart.start(routed());
        assertEquals(scan, home.getIntent().getStringExtra("scanUrl"));
        // The second routed intent is the one home starts for the carried page, and it must
        // resolve to FeedbackActivity.
        assertEquals(FeedbackActivity.class.getName(), routed().getComponent().getClassName());
    }

    /** A link to the 关注 tab's supplier page shows that tab's page alone. */
    @Test
    public void tabLinkShowsOnlyTheLinkedTab() {
        AppStart.signIn("buyer4").finish();
        AppStart.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://wghome.m.1688.com/page/index.htm?tag_skip=tag_skip_home_recommend")));
        HomeActivity home = (HomeActivity) AppStart.start(routed());
        assertTrue(home.getViewManager().getCurrentFragment() instanceof MyFollowFragment);
        // Every fragment in the manager is visible exactly when it is the MyFollowFragment.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            assertEquals(page instanceof MyFollowFragment, page.isVisible());
        }
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        // Version 6.1.0 is meant to be newer than the installed build, so a dialog should show.
        AppStart.answer(folder.getRoot(), "mtop.ali.upgrade.getUpgradeInfo",
                "{\"version\":\"6.1.0\",\"downloadUrl\":\"http://127.0.0.1/app.apk\",\"downloadSize\":2097152}");

        AppStart.signIn("buyer1");

        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A dialog must exist and also be showing.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        // The version label's id comes from another library's R class.
        TextView version = (TextView) ShadowDialog.getLatestDialog().findViewById(com.alibaba.wireless.divinelib.R.id.update_dialog_version);
        assertEquals("6.1.0", version.getText().toString());
    }

    @Test
    public void versionOlderThanTheInstalledOneShowsNoDialog() throws Exception {
        AppStart.answer(folder.getRoot(), "mtop.ali.upgrade.getUpgradeInfo",
                "{\"version\":\"5.7.0\",\"downloadUrl\":\"http://127.0.0.1/app.apk\",\"downloadSize\":2097152}");
        AppStart.signIn("buyer1");
        // Waits for the upgrade call and then settles, so the answer has been handled. Only then
        // does a null dialog mean none was shown.
        assertTrue(AppStart.waitFor(Views.sent(folder.getRoot(), "mtop.ali.upgrade.getUpgradeInfo")));
        AppStart.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
