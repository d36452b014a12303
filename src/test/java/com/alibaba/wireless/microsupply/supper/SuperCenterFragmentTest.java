/*
 * Robolectric tests of the home screen's centre tab. Each test registers a JSON body for the
 * centre-layout API with AppStart.answer, signs in, clicks the tab, lets AppStart.settle run, and
 * then reads the current fragment's view. The page is polled through AppStart.waitFor with the
 * recursive shows helper until the expected titles appear. The navi tests then click an entry's
 * parent view and check that the next activity is the feedback screen carrying the entry's link in
 * its intent. The answers are registered before signIn and the tab click, so they are in place
 * when the tab opens.
 */
package com.alibaba.wireless.microsupply.supper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Activity;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.microsupply.feedback.FeedbackActivity;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.home.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** J19: the home screen's 掌柜中心 tab shows the page that the server's centre layout answers. */
@RunWith(RobolectricTestRunner.class)
public class SuperCenterFragmentTest {
    /**
     * JUnit gives each test a fresh folder, which is passed to AppStart.server and answer and
     * later read back through AppStart.requests, so each test has its own answers and request log.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Depth-first search for a visible TextView whose text equals text. A view that is not VISIBLE
     * cuts off its whole subtree. Example: a VISIBLE TextView reading 掌柜工具 inside an INVISIBLE
     * layout gives false at the layout, before the TextView is reached.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares against the CharSequence itself, so styled or spanned text still
        // matches when its characters are equal.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Only the visibility flag is checked, not whether the view lies within the screen. The
        // loop returns at the first child subtree that matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Signs in with a centre layout holding these navi entries and opens the centre tab; returns its page. */
    private View openCentre(String entries) throws Exception {
        AppStart.server(folder.getRoot());
        // The entries string is spliced verbatim into the navi component's list array, so callers
        // pass comma-separated JSON objects without the surrounding brackets.
        AppStart.answer(folder.getRoot(), "mtop.1688.wl.microsupply.center.layout", "{\"pageUrl\":\"https://superbuyer.m.1688.com/index\","
                + "\"components\":[{\"componentType\":\"recommend_navi\",\"componentData\":{\"header\":{\"title\":\"掌柜工具\"},\"list\":["
                + entries + "]}}]}");
        HomeActivity home = AppStart.signIn("buyer1");
        home.findViewById(R.id.v5_homebar_tab_super).performClick();
        // settle lets the tab switch run before the current fragment is read. The returned view
        // may still be filling in, which is why callers poll it with waitFor.
        AppStart.settle();
        return home.getViewManager().getCurrentFragment().getView();
    }

    @Test
    public void showsTheCentreLayoutThatTheServerAnswers() throws Exception {
        AppStart.server(folder.getRoot());
        AppStart.answer(folder.getRoot(), "mtop.1688.wl.microsupply.center.layout", "{\"pageUrl\":\"https://superbuyer.m.1688.com/index\","
                + "\"components\":[{\"componentType\":\"recommend_navi\",\"componentData\":{\"header\":{\"title\":\"掌柜工具\"},"
                + "\"list\":[{\"mainTitle\":\"我的店铺\",\"linkUrl\":\"https://superbuyer.m.1688.com/shop\"}]}}]}");
        final HomeActivity home = AppStart.signIn("buyer1");

        home.findViewById(R.id.v5_homebar_tab_super).performClick();
        AppStart.settle();

        // The view is captured once and read inside the Callable, so each poll sees later changes
        // to this same view tree.
        final View page = home.getViewManager().getCurrentFragment().getView();
        assertTrue(home.getViewManager().getCurrentFragment() instanceof SuperCenterFragment);
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(page, "掌柜工具") && shows(page, "我的店铺");
            }
        }));
        // The log is searched for the API field in its JSON form. This shows the layout was
        // requested from the server, not only drawn.
        assertTrue(AppStart.requests(folder.getRoot()).contains("\"api\":\"mtop.1688.wl.microsupply.center.layout\""));
    }

    @Test
    public void tappingANaviEntryOpensItsLink() throws Exception {
        final View page = openCentre("{\"mainTitle\":\"我的店铺\",\"tagBgColor\":\"#FF5000\",\"trackInfo\":{},\"linkUrl\":\"https://superbuyer.m.1688.com/shop\"},"
                + "{\"mainTitle\":\"意见反馈\",\"tagBgColor\":\"#FF7300\",\"trackInfo\":{},\"linkUrl\":\"http://feedback.m.1688.com/index.htm\"}");
        // Waits for both titles before anything is clicked, so the lookup below runs only once the
        // entry is drawn.
        assertTrue(AppStart.waitFor(() -> shows(page, "我的店铺") && shows(page, "意见反馈")));
        ((View) Views.find(page, "意见反馈").getParent()).performClick();
        // The click goes to the title's parent rather than to the title itself. AppStart.next
        // yields the activity that click started.
        Activity feedback = AppStart.next();
        assertEquals(FeedbackActivity.class, feedback.getClass());
        // The entry's linkUrl is expected verbatim in the nav_url extra.
        assertEquals("http://feedback.m.1688.com/index.htm", feedback.getIntent().getStringExtra("nav_url"));
    }

    @Test
    public void tappingANaviEntryWithoutTagColourOpensItsLink() throws Exception {
        // Same flow as the previous test, but the entry has no tagBgColor. It checks that a
        // missing colour still renders the entry and opens its link.
        final View page = openCentre("{\"mainTitle\":\"意见反馈\",\"trackInfo\":{},\"linkUrl\":\"http://feedback.m.1688.com/index.htm\"}");
        assertTrue(AppStart.waitFor(() -> shows(page, "意见反馈")));
        ((View) Views.find(page, "意见反馈").getParent()).performClick();
        Activity feedback = AppStart.next();
        assertEquals(FeedbackActivity.class, feedback.getClass());
        assertEquals("http://feedback.m.1688.com/index.htm", feedback.getIntent().getStringExtra("nav_url"));
    }
}
