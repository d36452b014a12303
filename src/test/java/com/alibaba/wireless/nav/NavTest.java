package com.alibaba.wireless.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.windvane.AliWindvaneActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Nav with the route table that the app's init loads (AppConfigIniter): a route's url opens its
 * screen with the url's query as extras; a urlToUrl link is rewritten to its target, a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class NavTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity launcher;

    @Before
    public void setUp() {
        AppStart.server(folder.getRoot());
        // a user who consented before starts the app: the launcher runs the app's init
        AppStart.consented();
        launcher = AppStart.launcher();
        shadowOf(AppStart.app()).clearNextStartedActivities();
    }

    @Test
    public void routesUrlToItsScreenWithQueryParametersAsExtras() {
        String url = "http://wgsupplier.m.1688.com/page/index.htm?memberId=b2b-42&sk=order";
        Nav.from(launcher).to(Uri.parse(url));

        Intent started = shadowOf(AppStart.app()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("android.alibaba.action.microsupply.supplier_detail", started.getAction());
        assertEquals("b2b-42", started.getStringExtra("memberId"));
        assertEquals("order", started.getStringExtra("sk"));
        assertEquals(url, started.getStringExtra("nav_url"));
        assertEquals(SupplierDetailActivity.class, AppStart.start(started).getClass());
    }

    @Test
    public void urlToUrlLinkOpensItsTargetAsAWebPage() {
        Nav.from(launcher).to(Uri.parse("wireless1688://ma.m.1688.com/weigong"));

        Intent started = shadowOf(AppStart.app()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("http://microhurt.m.1688.com/page/market.html", started.getStringExtra("URL"));
        assertEquals(AliWindvaneActivity.class, AppStart.start(started).getClass());
    }
}
