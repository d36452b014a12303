/*
 * Drives the app's search entry points from a signed-in home screen and checks what each one opens
 * and sends. The feed tab's search button opens Search_v2Activity, where typed words go into the
 * feed list request as keywords. The goods tab's search bar opens SearchInputActivity with the
 * server's hot word as the hint, and a search from there opens DynamicSearchResultActivity, whose
 * tab pages each load their own scene's layout. Each test sets up its own server folder and
 * registers an answer before the step that asks for it. The tests then wait on requests logged in
 * that folder or on shown texts rather than on fixed delays.
 */
package com.alibaba.wireless.microsupply.home.search;

import static com.alibaba.wireless.microsupply.feed.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * J7: the search box of the 关注 tab opens the search screen on its goods tab; typed words search
 * the goods feed and the screen shows what the server answers. The 货源 tab's search box opens the
 * search input with the server's hot word as its hint: an empty search searches the hot word, a
 * blank one nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Both the result screen's tab layout and each tab page call this one API. The pages' answers
     * are registered under this name plus a scene suffix.
     */
    private static final String LAYOUT = "mtop.alibaba.cbu.wireless.gateway.executebyapolloid";
    /**
     * The feed list API that receives the feed search box's keywords.
     */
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
        Activity search = AppStart.waitForNext();
        assertEquals(Search_v2Activity.class, search.getClass());

        // Registered after the search screen has opened and before any typing, so the answer is
        // ready for the keyword request. Its one feed entry has the description linen shirt, which
        // the last wait looks for.
        AppStart.answer(server, LIST, "{\"offset\":-1,\"feedList\":[{\"feedId\":7,\"feedType\":0,\"offerId\":501,"
                + "\"supplierLoginId\":\"shopA\",\"supplierName\":\"Shop A\",\"description\":\"linen shirt\",\"minPrice\":9.5,\"maxPrice\":9.5}]}");
        ((EditText) search.findViewById(R.id.editSearch)).setText("shirt");
        // Matches the JSON fragment in the request log, so the typed word has to reach the request
        // body as the keywords field. Setting the text alone, with no submit action, is what
        // triggers the request.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.requests(server).contains("\"keywords\":\"shirt\"");
            }
        }));
        // Waits for the answered feed entry's text to appear on the search screen.
        assertTrue(AppStart.waitFor(shows(search, "~linen shirt")));
    }

    @Test
    public void goodsTabSearchBoxSearchesTheHotWordWhenEmpty() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        // Registered before signIn, so the home screen's hot-word request finds the answer.
        AppStart.answer(server, "mtop.1688.wl.microsupply.search.gethotkeywords", "{\"model\":[\"silk scarf\"]}");
        HomeActivity home = AppStart.signIn("buyer1");
        // The hot word has to show on the home screen before the bar is clicked; the input screen
        // then carries it as its hint.
        assertTrue(AppStart.waitFor(shows(home, "silk scarf")));
        home.findViewById(R.id.search_bar).performClick();
        Activity input = AppStart.waitForNext();
        assertEquals(SearchInputActivity.class, input.getClass());
        EditText text = (EditText) input.findViewById(R.id.v5_search_input_txt);
        assertEquals("silk scarf", text.getHint().toString());

        // Three spaces submitted through the keyboard's search action count as a blank query.
        text.setText("   ");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle();
        // A null result means nothing was started after the blank submit.
        assertNull(AppStart.nextStarted());

        // An empty query sent with the execute button falls back to the hint, so the result
        // screen's input shows silk scarf.
        text.setText("");
        input.findViewById(R.id.v5_search_input_execute).performClick();
        Activity result = AppStart.waitForNext();
        assertEquals(DynamicSearchResultActivity.class, result.getClass());
        assertEquals("silk scarf", ((TextView) result.findViewById(R.id.v5_search_input_txt)).getText().toString());
    }

    @Test
    public void resultTabsShowTheOffersOfTheirPages() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        // The layout has one ms_search_result_tab component with two tabs. Their urls differ only
        // in sceneName s1 and s2, which match the suffixes of the two page answers below.
        AppStart.answer(server, LAYOUT, "{\"components\":[{\"componentType\":\"ms_search_result_tab\",\"componentData\":{\"tabs\":["
                + "{\"title\":\"综合\",\"url\":\"https://pages.example/search/list.html?sceneName=s1\"},"
                + "{\"title\":\"销量\",\"url\":\"https://pages.example/search/list.html?sceneName=s2\"}]}}]}");
        // the tab pages ask the same API, each for its own scene's layout
        AppStart.answer(server, LAYOUT + ".s1", offers("白色低帮帆布鞋"));
        AppStart.answer(server, LAYOUT + ".s2", offers("黑色高帮帆布鞋"));
        HomeActivity home = AppStart.signIn("buyer1");
        home.findViewById(R.id.search_bar).performClick();
        Activity input = AppStart.waitForNext();
        ((EditText) input.findViewById(R.id.v5_search_input_txt)).setText("帆布鞋 白色");
        input.findViewById(R.id.v5_search_input_execute).performClick();
        FragmentActivity result = (FragmentActivity) AppStart.waitForNext();
        // The first tab's page shows its own scene's offer, 白色低帮帆布鞋, once loaded.
        assertTrue(AppStart.waitFor(shows(result, "白色低帮帆布鞋")));
        Fragment tabs = result.getSupportFragmentManager().findFragmentByTag("search");
        // The first page's view has no 销量 text. The tab bar therefore belongs to the outer
        // fragment tagged search and is not repeated inside each page.
        assertNull(Views.find(tabs.getChildFragmentManager().getFragments().get(0).getView(), "销量")); // one tab bar

        ((View) Views.find(result, "销量").getParent()).performClick();
        AppStart.settle();
        // The second child fragment is the 销量 page. Its user-visible hint being true shows it is
        // the page now in front, and it then loads the s2 answer's offer.
        final Fragment second = tabs.getChildFragmentManager().getFragments().get(1);
        assertTrue(second.getUserVisibleHint());
        assertTrue(AppStart.waitFor(() -> Views.find(second.getView(), "黑色高帮帆布鞋") != null));
    }

    /**
     * Builds a page answer with one recommend_navi entry titled title, so each tab's page can be
     * told apart by its offer text.
     */
    private static String offers(String title) {
        return "{\"components\":[{\"componentType\":\"recommend_navi\",\"componentData\":{"
                + "\"header\":{\"title\":\"帆布鞋\"},\"list\":[{\"mainTitle\":\"" + title + "\",\"linkUrl\":\"http://wg.1688.com/fbx\"}]}}]}";
    }
}
