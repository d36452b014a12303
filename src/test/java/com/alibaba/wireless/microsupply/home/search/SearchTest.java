package com.alibaba.wireless.microsupply.home.search;

import static com.alibaba.wireless.microsupply.feed.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.search.SearchInputActivity;
import com.alibaba.wireless.microsupply.search.dynamic.DynamicSearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.concurrent.Callable;

import mtopsdk.mtop.intf.MtopStubServer;

/**
 * J7: the search box of the 关注 tab opens the search screen on its goods tab; typed words search
 * the goods feed and the screen shows what the server answers. The 货源 tab's search box opens the
 * search input with the server's hot word as its hint: an empty search searches the hot word, a
 * blank one nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static final String LAYOUT = "mtop.alibaba.cbu.wireless.gateway.executebyapolloid";
    private static final String LIST = "mtop.alibaba.wireless.microsupply.home.list";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void feedSearchBoxSearchesGoodsWithTheTypedWords() throws Exception {
        final File server = folder.getRoot();
        AppStart.server(server);
        HomeActivity home = AppStart.signIn("buyer1");
        home.findViewById(R.id.v5_homebar_feed).performClick();
        AppStart.settle();
        home.findViewById(R.id.home_search_button).performClick();
        Activity search = Views.startNext();
        assertEquals(Search_v2Activity.class, search.getClass());

        AppStart.answer(server, LIST, "{\"offset\":-1,\"feedList\":[{\"feedId\":7,\"feedType\":0,\"offerId\":501,"
                + "\"supplierLoginId\":\"shopA\",\"supplierName\":\"Shop A\",\"description\":\"linen shirt\",\"minPrice\":9.5,\"maxPrice\":9.5}]}");
        ((EditText) search.findViewById(R.id.editSearch)).setText("shirt");
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.requests(server).contains("\"keywords\":\"shirt\"");
            }
        }));
        assertTrue(AppStart.waitFor(shows(search, "~linen shirt")));
    }

    @Test
    public void goodsTabSearchBoxSearchesTheHotWordWhenEmpty() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        AppStart.answer(server, "mtop.1688.wl.microsupply.search.gethotkeywords", "{\"model\":[\"silk scarf\"]}");
        HomeActivity home = AppStart.signIn("buyer1");
        assertTrue(AppStart.waitFor(shows(home, "silk scarf")));
        home.findViewById(R.id.search_bar).performClick();
        Activity input = Views.startNext();
        assertEquals(SearchInputActivity.class, input.getClass());
        EditText text = (EditText) input.findViewById(R.id.v5_search_input_txt);
        assertEquals("silk scarf", text.getHint().toString());

        text.setText("   ");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle();
        assertNull(Shadows.shadowOf(AppStart.app()).peekNextStartedActivity());

        text.setText("");
        input.findViewById(R.id.v5_search_input_execute).performClick();
        Activity result = Views.startNext();
        assertEquals(DynamicSearchResultActivity.class, result.getClass());
        assertEquals("silk scarf", ((TextView) result.findViewById(R.id.v5_search_input_txt)).getText().toString());
    }

    @Test
    public void resultTabsShowTheOffersOfTheirPages() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        AppStart.answer(server, LAYOUT, "{\"components\":[{\"componentType\":\"ms_search_result_tab\",\"componentData\":{\"tabs\":["
                + "{\"title\":\"综合\",\"url\":\"https://pages.example/search/list.html?sceneName=s1\"},"
                + "{\"title\":\"销量\",\"url\":\"https://pages.example/search/list.html?sceneName=s2\"}]}}]}");
        HomeActivity home = AppStart.signIn("buyer1");
        home.findViewById(R.id.search_bar).performClick();
        Activity input = Views.startNext();
        ((EditText) input.findViewById(R.id.v5_search_input_txt)).setText("帆布鞋 白色");
        FragmentActivity result;
        synchronized (MtopStubServer.class) { // the server stand-in answers once the result screen is up
            input.findViewById(R.id.v5_search_input_execute).performClick();
            result = Robolectric.buildActivity(DynamicSearchResultActivity.class,
                    Shadows.shadowOf(AppStart.app()).getNextStartedActivity()).setup().get();
        }
        layoutAnswerPosted();
        // the tab pages ask the same API for their layouts
        AppStart.answer(server, LAYOUT, "{\"components\":[{\"componentType\":\"recommend_navi\",\"componentData\":{"
                + "\"header\":{\"title\":\"帆布鞋\"},\"list\":[{\"mainTitle\":\"白色低帮帆布鞋\",\"linkUrl\":\"http://wg.1688.com/fbx\"}]}}]}");
        assertTrue(AppStart.waitFor(shows(result, "白色低帮帆布鞋")));

        ((View) Views.find(result, "销量").getParent()).performClick();
        AppStart.settle();
        Fragment second = result.getSupportFragmentManager().findFragmentByTag("search").getChildFragmentManager().getFragments().get(1);
        assertTrue(second.getUserVisibleHint());
        assertNotNull(Views.find(second.getView(), "白色低帮帆布鞋"));
    }

    /** Waits, the main looper held, until a page's layout answer is posted to it (the server stand-in has read it). */
    private static void layoutAnswerPosted() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (AppStart.posted(LayoutProtocolRepertory.class.getName(), Long.MIN_VALUE)) {
                return;
            }
        }
        fail("no layout answer");
    }
}
