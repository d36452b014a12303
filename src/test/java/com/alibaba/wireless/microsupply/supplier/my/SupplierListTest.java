/*
 * Robolectric test of the supplier list under the feed tab and its row popup menu. It registers
 * answers for the list, the star API and the remove API, signs in, opens the supplier tab and
 * waits for both rows. It then uses the popup's first button on Shop B and the second button on
 * Shop A. Each action is confirmed in the request log, and the removal is also confirmed by Shop
 * A's row leaving the list.
 */
package com.alibaba.wireless.microsupply.supplier.my;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.row;
import static com.alibaba.wireless.microsupply.feed.Views.sent;
import static com.alibaba.wireless.microsupply.feed.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * My suppliers (J6): the 关注 tab's 供应商 list shows the server's suppliers, the starred one heading
 * its group; the row menu stars a supplier and ends the relation with another.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierListTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsSuppliersThenStarsAndUnfollows() throws Exception {
        AppStart.server(folder.getRoot());
        // Shop A comes with tagId -100 and tag 星标商家. Shop B comes with tagId 0 and tag 普通商家.
        AppStart.answer(folder.getRoot(), "mtop.alibaba.wireless.microsupply.supplier.homelist",
                "{\"offset\":-1,\"totalCount\":2,\"showToast\":true,\"supplierList\":["
                        + "{\"supplierLoginId\":\"shopA\",\"supplierName\":\"Shop A\",\"tagId\":-100,\"tag\":\"星标商家\",\"offerCount\":12},"
                        + "{\"supplierLoginId\":\"shopB\",\"supplierName\":\"Shop B\",\"tagId\":0,\"tag\":\"普通商家\",\"offerCount\":3}]}");
        AppStart.answer(folder.getRoot(), "mtop.alibaba.wireless.microsupply.supplier.setstar", "{}");
        AppStart.answer(folder.getRoot(), "mtop.alibaba.wireless.microsupply.relations.remove", "{}");
        final HomeActivity home = AppStart.signIn("buyer01");
        home.findViewById(R.id.v5_homebar_feed).performClick();
        AppStart.settle();
        home.findViewById(R.id.btn_tab_supplier).performClick();

        // Only Shop B is waited for. Shop A is then looked up at once, since both rows come from
        // the same answer.
        assertTrue(AppStart.waitFor(shows(home, "Shop B")));
        assertNotNull(find(home, "Shop A"));

        // Shop B's menu: 设为星标 reaches the server
        View rowB = row(find(home, "Shop B"));
        rowB.findViewById(R.id.btn_menu).performClick();
        // The menu lives in a popup window, outside the activity's view tree, so it is taken from
        // Robolectric's latest popup on the application.
        View menu = shadowOf(AppStart.app()).getLatestPopupWindow().getContentView();
        TextView star = (TextView) menu.findViewById(R.id.btn01);
        // Shop B has tagId 0 in the answer, and its first menu button reads 设为星标.
        assertEquals("设为星标", star.getText().toString());
        star.performClick();
        assertTrue(AppStart.waitFor(sent(folder.getRoot(), "mtop.alibaba.wireless.microsupply.supplier.setstar")));
        // The star request must carry operate add.
        assertTrue(AppStart.requests(folder.getRoot()).contains("\"operate\":\"add\""));

        // Shop A's menu: 解除关系, confirmed, reaches the server and the row goes
        View rowA = row(find(home, "Shop A"));
        rowA.findViewById(R.id.btn_menu).performClick();
        // btn02 of Shop A's popup brings up a confirmation dialog. settle lets the dialog show
        // before it is read.
        shadowOf(AppStart.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn02).performClick();
        AppStart.settle();
        // The 確認 button is found by its text 确认 in the decor view of Robolectric's latest dialog.
        View confirm = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        confirm.performClick();
        assertTrue(AppStart.waitFor(sent(folder.getRoot(), "mtop.alibaba.wireless.microsupply.relations.remove")));
        // This only checks that shopA appears somewhere in the log, not in which field.
        assertTrue(AppStart.requests(folder.getRoot()).contains("shopA"));
        // The row goes away after the answer returns, so its absence is polled rather than
        // asserted once.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(home, "Shop A") == null;
            }
        }));
    }
}
