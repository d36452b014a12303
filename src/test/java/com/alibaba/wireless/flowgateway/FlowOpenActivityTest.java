/*
 * Tests how FlowOpenActivity sorts launcher intents: a plain MAIN start goes to onNormalStart,
 * while a flow link is routed to a native screen and the launcher finishes. setUp registers a
 * supplier activity and its intent filter in the shadow package manager. It also loads a Nav route
 * table that maps the supplier page URL to that action, giving the routing a target to resolve.
 * Launcher extends the activity under test: it checks its intent from onCreate and counts normal
 * starts.
 */
package com.alibaba.wireless.flowgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.ServicesTestEnv;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FlowOpenActivityTest {
    /**
     * Used by both the intent filter and the route's componentName; the routing test expects the
     * started intent to carry it.
     */
    private static final String SUPPLIER_ACTION = "android.alibaba.action.microsupply.supplier_detail";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A launcher as the app's splash screen is one: it checks its intent once created. */
    public static class Launcher extends FlowOpenActivity {
        /**
         * Counted instead of starting anything, so the plain-start test can assert one call.
         */
        int normalStarts;

        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Runs after super.onCreate, so the intent is checked once the activity exists, as on
            // a splash screen.
            checkPermission();
        }

        @Override
        protected void checkPermission() {
            // Skips any permission step and checks the intent straight away.
            checkAction(getIntent());
        }

        @Override
        protected void onNormalStart() {
            normalStarts++;
        }
    }

    @Before
    public void setUp() {
        ServicesTestEnv.start(folder.getRoot());
        FlowGateWay.setIsNavInLauncher(true);
        // the route of the supplier screen, as the app's route table has it
        Application app = RuntimeEnvironment.getApplication();
        ComponentName supplier = new ComponentName(app.getPackageName(), app.getPackageName() + ".SupplierDetail");
        // Gives the routed intent an activity to resolve to; addActivityIfNotPresent won't add a
        // second entry.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(supplier);
        IntentFilter filter = new IntentFilter(SUPPLIER_ACTION);
        // Implicit activity intents only match filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(supplier, filter);
        // Drops any earlier route configuration so that only the table below applies.
        Nav.release();
        // One uri route from the supplier page URL to SUPPLIER_ACTION with empty parameters; the
        // domain list and whitelist are empty.
        Nav.initConfigFromOutside("{\"uriConf\":[{\"componentName\":\"" + SUPPLIER_ACTION + "\",\"parameters\":\"{}\","
                + "\"uri\":\"http://wgsupplier.m.1688.com/page/index.htm\"}],\"domConf\":[],\"urlWList\":[]}");
    }

    @Test
    public void plainStartGoesToNormalStart() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Exactly one normal start, and the launcher stays open.
        assertEquals(1, launcher.normalStarts);
        assertTrue(!launcher.isFinishing());
    }

    @Test
    public void flowLinkIsRoutedThroughFlowRouter() throws Exception {
        // The memberId value b2b-1 is what the routed intent's extras are expected to contain.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://wgsupplier.m.1688.com/page/index.htm?memberId=b2b-1&amug_biz=share"));
        final Launcher launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
        // Routing may complete off the creating call, so the test polls until the launcher
        // finishes.
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return launcher.isFinishing();
            }
        }));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SUPPLIER_ACTION, started.getAction());
        // Checks the string form of the extras, so b2b-1 may sit under any key.
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains("b2b-1"));
    }
}
