/*
 * Checks the 关注 tab's 转发 list and deleting one forward from it. The server is given two forward
 * records and an empty answer for the delete call. The test signs in, opens the 关注 tab and then
 * its 转发 sub-tab, and waits until the second record's description appears. It then long-presses
 * the row holding "red dress" and takes the first ListView inside the newest dialog as the row
 * menu. After checking the menu's first entry and clicking it, it waits until three things hold:
 * the delete call is logged, the logged requests contain that record's feedId, and no visible text
 * still holds "red dress".
 */
package com.alibaba.wireless.microsupply.feed.home;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.row;
import static com.alibaba.wireless.microsupply.feed.Views.sent;
import static com.alibaba.wireless.microsupply.feed.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * My forwarded goods (J5): the 关注 tab's 转发 list shows my forwards and a delete from a row's long
 * press reaches the server and takes the row away.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    /**
     * API whose canned answer fills the 转发 list. The delete call's name is written out in full
     * where it is used.
     */
    private static final String FORWARDS = "com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsForwardsAndDeletesOne() throws Exception {
        final File dir = folder.getRoot();
        AppStart.server(dir);
        AppStart.answer(dir, FORWARDS, "{\"isLastPage\":true,\"forwardList\":["
                + "{\"id\":1,\"feedId\":71,\"offerId\":801,\"supplierName\":\"Shop A\",\"description\":\"red dress\",\"time\":1700000000000,\"minPrice\":20,\"maxPrice\":20},"
                + "{\"id\":2,\"feedId\":72,\"offerId\":802,\"supplierName\":\"Shop B\",\"description\":\"blue coat\",\"time\":1700000000000,\"minPrice\":30,\"maxPrice\":30}]}");
        AppStart.answer(dir, "com.alibaba.china.microsupply.mtop.api.deleteOfferForward", "{}");
        final HomeActivity home = AppStart.signIn("buyer01");
        home.findViewById(R.id.v5_homebar_feed).performClick();
        // Lets pending work run after the 关注 tab is opened, so that the view holding
        // btn_tab_forward can be found by the next lookup.
        AppStart.settle();
        home.findViewById(R.id.btn_tab_forward).performClick();
        // The "~" makes this a substring match on the shown text. The waited-for text is the
        // second record's description.
        assertTrue(AppStart.waitFor(shows(home, "~blue coat")));

        // row climbs from the matching text view to the RecyclerView's direct child. That way the
        // long press lands on the whole row and not just the label.
        row(find(home, "~red dress")).performLongClick();
        AppStart.settle();
        ListView menu = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("删除此转发记录", menu.getAdapter().getItem(0));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertTrue(AppStart.waitFor(sent(dir, "com.alibaba.china.microsupply.mtop.api.deleteOfferForward")));
        // A plain substring check over all logged request text. "71" is the feedId of the "red
        // dress" record.
        assertTrue(AppStart.requests(dir).contains("71"));
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(home, "~red dress") == null;
            }
        }));
    }

    /**
     * Walks the tree depth-first, testing each view before its children, and returns the first
     * ListView it meets. It returns null when the tree has none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
