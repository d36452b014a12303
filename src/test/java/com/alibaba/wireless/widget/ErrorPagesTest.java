/*
 * Robolectric tests that open the no-data and no-network error pages through the app's router and
 * check what their retry buttons do. Before each test the app is launched as for a consenting
 * user. Each test then opens a page through open() and clicks retry, checking whether the page
 * finishes, which intent it starts and which toast shows. The wing case depends on the static
 * WingContainer.mContext pointing at a live wing activity, and tearDown resets that field
 * afterwards.
 */
package com.alibaba.wireless.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.plugin.web.WingPluginActivity;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.widget.view.commonview.activity.AlibabaNODataActivity;
import com.alibaba.wireless.widget.view.commonview.activity.AlibabaNONetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The no-data and no-network pages, opened by the route table's error.m links (as the app's router sends a
 * failed navigation there), and their retry button.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorPagesTest {
    private static final String NO_DATA = "http://error.m.1688.com/nodata";
    private static final String NO_NET = "http://error.m.1688.com/nonet";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a user who consented before starts the app: the launcher runs the app's init
        AppStart.consented();
        AppStart.launcher();
        // getNextStartedActivity pops one queued intent per call. Draining the queue here leaves
        // only the intents the test itself causes for later checks.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        // mContext is a static field, so without this reset the finished wing activity would still
        // be referenced in the next test.
        WingContainer.mContext = null;
    }

    /** The link, through the app's router (Navn), opens the page. */
    private <T extends Activity> T open(String url, Class<T> page, Intent intent) {
        // The caller's intent travels with the link. The no-network test uses it to carry
        // NOT_NET_FINISH to the page.
        Navn.from(null).to(Uri.parse(url), intent);
        Activity opened = AppStart.waitForNext();
        assertEquals(page, opened.getClass());
        return page.cast(opened);
    }

    @Test
    public void noDataRetryReopensTheWingPageItCameFrom() {
        Intent wingIntent = new Intent(app, WingPluginActivity.class).putExtra("URL", "http://m.example.test/page");
        WingPluginActivity wing = Robolectric.buildActivity(WingPluginActivity.class, wingIntent).setup().get();
        // The retry on a page opened with isfromwing=true works from this static context. It
        // finishes the wing page and starts a new one with the same URL extra, as the asserts
        // below check.
        WingContainer.mContext = wing;

        AlibabaNODataActivity page = open(NO_DATA + "?isfromwing=true", AlibabaNODataActivity.class, new Intent());
        View retry = page.findViewById(R.id.v5_try_btn_nodata);
        assertEquals(View.VISIBLE, page.findViewById(R.id.v5_no_data_ac).getVisibility());
        retry.performClick();

        assertTrue(wing.isFinishing());
        assertTrue(page.isFinishing());
        // The reopening intent is recorded on the no-data page's shadow, since that page started
        // it.
        Intent reopened = shadowOf(page).getNextStartedActivity();
        assertEquals("android.alibaba.action.web.activity", reopened.getAction());
        assertEquals("http://m.example.test/page", reopened.getStringExtra("URL"));
    }

    @Test
    public void noDataRetryWithoutWingPageKeepsThePage() {
        // No isfromwing parameter and no wing context: the retry leaves the page open and starts
        // nothing.
        AlibabaNODataActivity page = open(NO_DATA, AlibabaNODataActivity.class, new Intent());
        page.findViewById(R.id.v5_try_btn_nodata).performClick();
        assertFalse(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void noNetRetryClosesThePageOnceTheNetworkIsBack() {
        AlibabaNONetActivity page = open(NO_NET, AlibabaNONetActivity.class,
                new Intent().putExtra(AlibabaNONetActivity.NOT_NET_FINISH, true));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the first retry only shows the toast and
        // keeps the page.
        shadowOf(cm).setActiveNetworkInfo(null);
        View retry = page.findViewById(R.id.v5_try_btn_nonet);

        retry.performClick();
        assertFalse(page.isFinishing());
        assertEquals("网络连接不可用，请稍后重试", ShadowToast.getTextOfLatestToast());

        // Once a connected Wi-Fi network is reported, the same button closes the page, because it
        // was opened with NOT_NET_FINISH set to true.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        retry.performClick();
        assertTrue(page.isFinishing());
    }
}
