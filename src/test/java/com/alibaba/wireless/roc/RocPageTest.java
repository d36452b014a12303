/*
 * Drives the app's link handling into dynamic pages under Robolectric. setUp starts the app's
 * services against a fresh temp folder, pops every activity the start-up launched, and registers
 * TitleComponent under "test_title". Each test first writes the page-config answer, then
 * navigates, then polls the main looper until the page is built. It then checks the result through
 * the list and texts view walkers, the request log and the diagnose store. The answer has to be on
 * disk before Nav runs, because the page requests its config as it opens.
 */
package com.alibaba.wireless.roc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.app.NativeRocActivity;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.spacex.ServicesTestEnv;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * J26 dynamic pages: a link that asks for a native page (__native__=true with its page id) opens NativeRocActivity,
 * drawn from the page config the server gives for it, one registered component per config component; a weex link
 * (__weex__=true) opens AliWeexActivity, whose render meets no weex engine: the page records it in the app's
 * diagnose store (what feedback collects), the only report the code makes of it.
 */
@RunWith(RobolectricTestRunner.class)
public class RocPageTest {
    /**
     * The __pageId__ value p1 matches the "pid" in the first test's answer. The request-log check
     * at the end looks only for the host and path part of this link.
     */
    private static final String URL = "http://cui.m.example.test/roc/page.html?tab=2&__native__=true&__pageId__=p1";

    /**
     * A new folder for each test, so one test's answer files and request log never reach another
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The "mtop" subfolder created in setUp. Answers are written into it and the request log is
     * read from it, so setUp and both tests must use this same folder.
     */
    private File dir;

    /**
     * The data type TitleComponent names through getTransferClass; its title field is what the
     * test expects on screen.
     */
    public static class TitleData implements ComponentData {
        public String title;
    }

    /** a component as the app registers them (ComponentRegister), showing its data's title */
    public static class TitleComponent extends RocUIComponent<TitleData> {
        /**
         * Null until createView runs; onDataChange checks for that.
         */
        TextView text;

        public TitleComponent() {
            // The component's context is the Robolectric application, not the page activity, so
            // mContext inside createView is the app.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public View createView() {
            // The TextView is kept in a field so that later data changes can update the same view.
            text = new TextView(mContext);
            return text;
        }

        @Override
        public Class<TitleData> getTransferClass() {
            return TitleData.class;
        }

        @Override
        protected void onDataChange() {
            // Does nothing while either the view or the data is missing, so calling createView and
            // delivering data in either order cannot throw.
            if (text != null && mData != null) {
                text.setText(mData.title);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder("mtop");
        ServicesTestEnv.start(dir);
        // Each call pops one recorded start, so the empty loop clears what the launcher started
        // and waitForNext later sees the test's page.
        while (org.robolectric.Shadows.shadowOf(AppStart.app()).getNextStartedActivity() != null) {
        }
        // The key must equal the "componentType" in the config answer. The supplier returns a new
        // TitleComponent on each get, and nothing is registered for "not_registered".
        ComponentRegister.register("test_title", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new TitleComponent();
            }
        });
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the tree
     * holds none.
     */
    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nativePageShowsTheComponentsOfItsConfig() throws Exception {
        // The config has two components, but only "test_title" has a registration; the item count
        // asserted below depends on that.
        ServicesTestEnv.answer(dir, "mtop.ali.smartui.getpageconfig", "{\"pid\":\"p1\",\"title\":\"Roc\",\"renderType\":\"native\","
                + "\"components\":[{\"componentType\":\"test_title\",\"data\":{\"title\":\"Hello roc\"}},"
                + "{\"componentType\":\"not_registered\",\"data\":{}}]}");
        Nav.from(null).to(Uri.parse(URL));
        final Activity activity = AppStart.waitForNext();
        assertEquals(NativeRocActivity.class, activity.getClass());
        // A one-slot array, because the anonymous Callable can only capture final locals but must
        // hand the found view back out.
        final RecyclerView[] grid = new RecyclerView[1];
        // waitFor idles the main looper for up to 10 s. It passes as soon as the RecyclerView has
        // an adapter with at least one item.
        assertTrue("page not drawn", ServicesTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                grid[0] = list(activity.getWindow().getDecorView());
                return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() > 0;
            }
        }));
        // Exactly 1 item for 2 config components: the unregistered one makes no item.
        assertEquals(1, grid[0].getAdapter().getItemCount());
        // Measuring and laying out at an exact 1080x1920 makes the RecyclerView create its child
        // views. Until layout, getChildAt(0) has nothing to return.
        grid[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid[0].layout(0, 0, 1080, 1920);
        // Assumes each item view is a ViewGroup whose first child is the component's own TextView.
        TextView shown = (TextView) ((android.view.ViewGroup) grid[0].getChildAt(0)).getChildAt(0);
        assertEquals("Hello roc", shown.getText().toString());

        String requests = ServicesTestEnv.requests(dir);
        assertTrue(requests, requests.contains("mtop.ali.smartui.getpageconfig"));
        assertTrue(requests, requests.contains("cui.m.example.test/roc/page.html"));
    }

    @Test
    public void weexPageReportsTheMissingEngineInTheDiagnoseStore() throws Exception {
        // renderType "rx" with a template in combineDependencies; this time the link carries
        // __weex__ rather than __native__.
        ServicesTestEnv.answer(dir, "mtop.ali.smartui.getpageconfig", "{\"pid\":\"p2\",\"title\":\"Weex sale\",\"renderType\":\"rx\","
                + "\"combineDependencies\":[{\"templateId\":\"t1\",\"templateStr\":\"define('page', function(){});\"}]}");
        Nav.from(null).to(Uri.parse("http://cui.m.example.test/roc/sale.html?__weex__=true&__pageId__=p2"));
        final Activity activity = AppStart.waitForNext();
        assertEquals(com.alibaba.wireless.roc.app.AliWeexActivity.class, activity.getClass());
        final String[] info = new String[1];
        assertTrue(String.valueOf(info[0]), ServicesTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The store is read as one string with a null argument and polled until the
                // no-engine entry appears.
                info[0] = String.valueOf(com.alibaba.wireless.voiceofusers.support.hygea.DiagnoseHelper.getDiagnoseInfo(null));
                return info[0].contains("wx_no_engine");
            }
        }));
        // The recorded steps end in render_exception after render_begin, so the failure is
        // recorded at the render stage, after the config and script fetches.
        assertTrue(info[0], info[0].contains("module_roc/AliWeexFragment=[fail [get_urlconfig, get_cdn_js, render_begin, render_exception]"));
        assertTrue(info[0], info[0].contains("engine exception errCode=wx_no_engine"));
        // the page's title from its config is shown above the empty weex container
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains("Weex sale");
            }
        }));
    }

    /**
     * Joins the text of every TextView in depth-first order, one line each. Views that are neither
     * a TextView nor a ViewGroup add nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
