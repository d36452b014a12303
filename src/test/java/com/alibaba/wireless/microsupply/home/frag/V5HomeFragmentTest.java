/*
 * Checks the home screen's first tab for a signed-in user. One test has the server answer a home
 * layout with two top tabs, a recommend block and a search flag, and looks for their texts and the
 * search bar. The other test registers no answer and checks the layout bundled with the app. setUp
 * gives each test's temporary folder to AppStart.server, and the same folder later holds the
 * answers and the request log. Both tests read the page through homeTab, which waits until the
 * pager has an adapter, and through texts, which collects shown text from the view tree.
 */
package com.alibaba.wireless.microsupply.home.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.home.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** J3: the 货源 tab, the home screen's first, shows the home layout that the server answers, else the bundled one. */
@RunWith(RobolectricTestRunner.class)
public class V5HomeFragmentTest {
    /**
     * TemporaryFolder makes a fresh folder for each test, so one test's answers and logged
     * requests never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Runs before each test body, so the server folder is in place before any answer is
        // registered or any user signs in.
        AppStart.server(folder.getRoot());
    }

    /** The texts of the visible views under view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A hidden view cuts off its whole subtree. Texts under a GONE or INVISIBLE parent never
        // count, so the titles of a hidden tab bar cannot pass the contains checks.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty labels are skipped. The list is in depth-first order and can hold the same text
        // more than once.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Recurses into each child in order, so texts nested at any depth are appended after
            // their parent's own text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View homeTab(final HomeActivity home) {
        // Polls until the current fragment's pager has an adapter, which marks the point where the
        // page has been filled from a layout, whether served or bundled.
        AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View page = home.getViewManager().getCurrentFragment().getView();
                return ((ViewPager) page.findViewById(R.id.home_view_pager)).getAdapter() != null;
            }
        });
        AppStart.settle();
        // The view is looked up again after settle rather than reused from the poll, so the caller
        // gets the page as it stands once pending work has run.
        return home.getViewManager().getCurrentFragment().getView();
    }

    @Test
    public void showsTheHomeLayoutThatTheServerAnswers() throws Exception {
        // The answer is keyed by the layout API's name. Its homePageConfig holds two top tabs, 推荐
        // and 女装, plus hasSearch, and its single recommend_navi component has the header 热门货源.
        // These are the three texts and the search bar asserted below.
        AppStart.answer(folder.getRoot(), "mtop.1688.wl.microsupply.home.homelayout", "{\"pageUrl\":\"http://wg.1688.com\","
                + "\"extraInfo\":{\"homePageConfig\":{\"homeTitle\":\"货源\",\"homePageUrl\":\"http://wg.1688.com\",\"hasTabbar\":\"true\","
                + "\"tabData\":{\"tabs\":[{\"title\":\"推荐\",\"pageUrl\":\"http://wg.1688.com\"},{\"title\":\"女装\",\"pageUrl\":\"http://wg.1688.com/nvzhuang\"}]},"
                + "\"navData\":{\"hasSearch\":\"true\"}}},"
                + "\"components\":[{\"componentType\":\"recommend_navi\",\"componentData\":{\"header\":{\"title\":\"热门货源\"},"
                + "\"list\":[{\"mainTitle\":\"连衣裙\",\"linkUrl\":\"http://wg.1688.com/nvzhuang\"}]}}]}");

        // The answer is registered before signIn, so it is already in the folder when the home
        // screen first asks for its layout.
        View page = homeTab(AppStart.signIn("buyer1"));

        List<String> texts = texts(page);
        assertTrue(texts.contains("推荐"));
        assertTrue(texts.contains("女装"));
        assertTrue(texts.contains("热门货源"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_bar).getVisibility());
    }

    @Test
    public void showsTheBundledLayoutWhenTheRequestFails() throws Exception {
        // No answer is registered here, so the layout request gets no served layout and the page
        // has to come from the bundled file.
        View page = homeTab(AppStart.signIn("buyer1"));

        // Shows the request was still made, so the bundled layout is used after asking the server,
        // not instead of asking.
        assertTrue(AppStart.requests(folder.getRoot()).contains("mtop.1688.wl.microsupply.home.homelayout"));
        // home/home_main_data.json: the search bar, no top tabs, one page
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_bar).getVisibility());
        // GONE rather than INVISIBLE: with no top tabs in the bundled layout, the title and the
        // tab strip take no space.
        assertEquals(View.GONE, page.findViewById(R.id.art_title).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tabs_container).getVisibility());
        // A single pager page matches the bundled layout. The served layout in the other test has
        // two tabs.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.home_view_pager)).getAdapter().getCount());
    }
}
