package com.alibaba.wireless.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavTest {

    // Two routes in the form of the app's route table (AppConfigIniter's uriConf): a plain uri and a regex
    // whose group becomes v5nav_1.
    private static final String CONF = "{\"uriConf\":["
            + "{\"componentName\":\"android.alibaba.action.microsupply.supplier_detail\",\"parameters\":\"{}\","
            + "\"uri\":\"http://wgsupplier.m.1688.com/page/index.htm\"},"
            + "{\"componentName\":\"android.alibaba.action.microsupply.offer_detail\",\"parameters\":\"{}\","
            + "\"uri\":\"^http://detail.1688.com/offer/(\\\\w+).html\"}"
            + "],\"domConf\":[],\"urlWList\":[]}";

    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        register(app, "android.alibaba.action.microsupply.supplier_detail", "SupplierDetail");
        register(app, "android.alibaba.action.microsupply.offer_detail", "OfferDetail");
        Nav.release();
        Nav.initConfigFromOutside(CONF);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Nav.release();
    }

    private static void register(Application app, String action, String name) {
        ComponentName cn = new ComponentName(app.getPackageName(), app.getPackageName() + "." + name);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void routesUrlToItsActionWithQueryParametersAsExtras() {
        String url = "http://wgsupplier.m.1688.com/page/index.htm?memberId=b2b-42&sk=order";
        Nav.from(activity).to(Uri.parse(url));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("android.alibaba.action.microsupply.supplier_detail", started.getAction());
        assertEquals("b2b-42", started.getStringExtra("memberId"));
        assertEquals("order", started.getStringExtra("sk"));
        assertEquals(url, started.getStringExtra("nav_url"));
    }

    @Test
    public void regexRouteGivesItsPathGroupAsExtra() {
        Nav.from(activity).to(Uri.parse("http://detail.1688.com/offer/556677.html"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("android.alibaba.action.microsupply.offer_detail", started.getAction());
        assertEquals("556677", started.getStringExtra("v5nav_1"));
    }
}
