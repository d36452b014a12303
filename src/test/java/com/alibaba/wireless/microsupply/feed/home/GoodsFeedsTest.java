/*
 * Covers the 关注 tab's 商品 list: paging and likes, plus an empty answer followed by a reload. page()
 * builds a home.list answer holding a run of numbered moments and a given next offset. The first
 * test serves a page with offset 8 and checks that the first load asked for offset "0". It then
 * likes moment 0 and checks the praise call and the count it answers. Finally it swaps in a second
 * page and scrolls until offset "8" is requested and moment 9 shows. The second test serves an
 * empty list, expects the empty text, then reloads through the filter panel and expects exactly
 * two rows.
 */
package com.alibaba.wireless.microsupply.feed.home;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.row;
import static com.alibaba.wireless.microsupply.feed.Views.sent;
import static com.alibaba.wireless.microsupply.feed.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Suppliers' goods feed (J4): the 关注 tab opens on the 商品 list of what home.list answers; the end
 * of the list asks for the next page at the offset the server gave; a like reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsFeedsTest {
    private static final String LIST = "mtop.alibaba.wireless.microsupply.home.list";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns one home.list answer for moments from through from+count-1. For example, page(8, 0,
     * 8) gives feedIds 100–107, offerIds 500–507 and texts "moment 0" to "moment 7". Even moments
     * get feedType 2 and odd ones 0. The offset is written as given.
     */
    private static String page(long offset, int from, int count) {
        StringBuilder feeds = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // A comma goes before every entry except the first, where i equals from, so the array
            // stays valid JSON.
            feeds.append(i > from ? "," : "").append("{\"feedId\":").append(100 + i)
                    .append(",\"feedType\":").append(i % 2 == 0 ? 2 : 0)
                    .append(",\"offerId\":").append(500 + i)
                    .append(",\"supplierLoginId\":\"shopA\",\"supplierName\":\"Shop A\",\"description\":\"moment ")
                    .append(i).append("\",\"praiseCount\":3,\"minPrice\":9.5,\"maxPrice\":9.5}");
        }
        return "{\"offset\":" + offset + ",\"supplierCount\":\"1\",\"hasRelation\":true,\"feedList\":[" + feeds + "]}";
    }

    @Test
    public void listsFeedsPagesOnAndLikes() throws Exception {
        final File dir = folder.getRoot();
        AppStart.server(dir);
        AppStart.answer(dir, LIST, page(8, 0, 8));
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.content.praise", "{\"praiseCount\":4}");
        final HomeActivity home = AppStart.signIn("buyer01");
        home.findViewById(R.id.v5_homebar_feed).performClick();

        assertTrue(AppStart.waitFor(shows(home, "~moment 0")));
        // The request log holds the offset as a quoted string, so the first load must have sent
        // "0".
        assertTrue(AppStart.requests(dir).contains("\"offset\":\"0\""));
        assertTrue(find(home, "全部1个供应商") != null);

        // a like on the moment reaches the server and shows the count it answers
        row(find(home, "~moment 0")).findViewById(R.id.btn_like).performClick();
        assertTrue(AppStart.waitFor(sent(dir, "mtop.alibaba.wireless.microsupply.content.praise")));
        // contentId 100 is moment 0's feedId, since page starts at 100 + 0.
        assertTrue(AppStart.requests(dir).contains("\"contentId\":\"100\""));
        // Without "~" the match is exact, so some text must read just "4", the praiseCount from
        // the praise answer.
        assertTrue(AppStart.waitFor(shows(home, "4")));

        // scrolled to the end, the list asks for the page at offset 8 and shows it
        AppStart.answer(dir, LIST, page(-1, 8, 2));
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.tRecyclerView);
        // The scroll sits inside the condition, so it is repeated on each check until a request
        // with offset "8" is logged.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                list.scrollBy(0, 2000);
                return AppStart.requests(dir).contains("\"offset\":\"8\"");
            }
        }));
        // Scrolling goes on until the second page's last moment, "moment 9", is visible.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                list.scrollBy(0, 2000);
                return find(home, "~moment 9") != null;
            }
        }));
    }

    @Test
    public void emptyFeedShowsItsEmptyViewAndARefreshTheFeeds() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        // An empty feedList with supplierCount "2". The wait that follows expects the empty-list
        // text to be shown.
        AppStart.answer(dir, LIST, "{\"offset\":-1,\"supplierCount\":\"2\",\"hasRelation\":true,\"feedList\":[]}");
        HomeActivity home = AppStart.signIn("buyer02");
        home.findViewById(R.id.v5_homebar_feed).performClick();
        assertTrue(AppStart.waitFor(shows(home, "你的供货商还没有发布任何商品")));

        // the filter panel's 确定 loads the list again
        AppStart.answer(dir, LIST, page(-1, 20, 2));
        home.findViewById(R.id.img_query).performClick();
        home.findViewById(R.id.btn_query).performClick();
        assertTrue(AppStart.waitFor(shows(home, "~moment 20")));
        // Exactly two adapter items: the reloaded list holds just the new answer's moments.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.tRecyclerView)).getAdapter().getItemCount());
    }
}
