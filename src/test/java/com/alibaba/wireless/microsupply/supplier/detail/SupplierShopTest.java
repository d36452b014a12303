/*
 * Robolectric tests of the supplier shop screen. The long test registers one answer per API that
 * the shop and its child screens call, reaches the shop through the supplier list, and then drives
 * push, relation, management, coupons, first-order offers and categories in turn. Each step is
 * checked by waiting for its request in the log, a toast or a text. The two short tests open the
 * shop directly through Nav with a loginId query and check single rows: the pin mark on a pinned
 * offer, and the price of an offer that has only a maximum agent price. Each answer is registered
 * before the screen that needs it is opened.
 */
package com.alibaba.wireless.microsupply.supplier.detail;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.row;
import static com.alibaba.wireless.microsupply.feed.Views.sent;
import static com.alibaba.wireless.microsupply.feed.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.supplier.manage.SupplierManageActivity;
import com.alibaba.wireless.nav.Nav;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * A supplier's shop (J9): a row of my suppliers opens the shop with the supplier and its goods;
 * its new-goods push is switched on and the relation built from there, and its management switches the push off; its coupons open and a claim reaches the server; its first-order offers open;
 * its categories open and a category lists its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierShopTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every later step clicks views on the same shop activity. Child screens are opened from it
     * one after another, and each is picked up with waitForNext.
     */
    @Test
    public void opensShopWithGoodsCouponsAndCategories() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.supplier.homelist",
                "{\"offset\":-1,\"totalCount\":1,\"supplierList\":[{\"supplierLoginId\":\"shopA\",\"supplierName\":\"Shop A\",\"tagId\":0,\"offerCount\":2}]}");
        // The coupon has discountFee 500 and startFee 5000. The coupon screen is later expected to
        // show 满50.0元可用, which is startFee 5000 divided by 100.
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.supplier.detail", "{\"isLastPage\":true,\"allowPushMsg\":false,"
                + "\"supplierInfo\":{\"loginID\":\"shopA\",\"name\":\"Shop A Ltd\"},"
                + "\"feedList\":[{\"id\":11,\"offerId\":901,\"feedType\":0,\"description\":\"spring dress\",\"supplierName\":\"Shop A\",\"canBeForwarded\":true}],"
                + "\"shopMkcCoupons\":[{\"couponId\":77,\"couponType\":1,\"discountFee\":500,\"startFee\":5000}],"
                + "\"customActivities\":[{\"activityName\":\"首单返\",\"description\":\"first order 5 back\"}]}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.message.allowpushmsg", "{}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.relations.build", "{\"success\":\"true\"}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.coupon.applycoupon", "{\"result\":true}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.category.querycats",
                "{\"result\":[{\"catId\":5,\"catName\":\"Dresses\",\"children\":[]}]}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.category.suppliercatsearch",
                "{\"isLastPage\":true,\"feedList\":[{\"id\":12,\"offerId\":902,\"feedType\":0,\"description\":\"summer dress\",\"supplierName\":\"Shop A\"}]}");
        HomeActivity home = AppStart.signIn("buyer01");
        home.findViewById(R.id.v5_homebar_feed).performClick();
        AppStart.settle();
        home.findViewById(R.id.btn_tab_supplier).performClick();
        assertTrue(AppStart.waitFor(shows(home, "Shop A")));

        row(find(home, "Shop A")).performClick();
        Activity shop = AppStart.waitForNext();
        assertEquals(SupplierDetailActivity.class, shop.getClass());
        assertTrue(AppStart.waitFor(shows(shop, "Shop A Ltd")));
        // The leading ~ is passed as part of the argument to shows, here and for every feed
        // description below.
        assertTrue(AppStart.waitFor(shows(shop, "~spring dress")));
        // The detail request must carry the clicked row's login id as loginID.
        assertTrue(AppStart.requests(dir).contains("\"loginID\":\"shopA\""));

        // the new-goods push is switched on
        shop.findViewById(R.id.supplier_subscribe).performClick();
        // The push request is awaited before its toast is checked.
        assertTrue(AppStart.waitFor(sent(dir, "mtop.alibaba.wireless.microsupply.message.allowpushmsg")));
        // its answer's toast, before the next request's (the answers come back on the app's threads, in either order)
        assertTrue(AppStart.waitFor(() -> "打开推送消息成功！".equals(ShadowToast.getTextOfLatestToast())));
        // not yet its proxy: 成为代理 asks the server to build the relation
        shop.findViewById(R.id.detail_group_follow).performClick();
        // The relation request is awaited here. Its toast is checked only after the management
        // answers below are registered.
        assertTrue(AppStart.waitFor(sent(dir, "mtop.alibaba.wireless.microsupply.relations.build")));
        // the shop's name opens its management: its push switch, on as the server answers, is switched off
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.supplier.getdetail",
                "{\"supplierLoginId\":\"shopA\",\"supplierName\":\"Shop A Manage\",\"allowPushMsg\":true}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.message.denypushmsg", "{}");
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "恭喜您成为该商家的分销商!".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        shop.findViewById(R.id.supplier_detail_name).performClick();
        Activity manage = AppStart.waitForNext();
        assertEquals(SupplierManageActivity.class, manage.getClass());
        assertTrue(AppStart.waitFor(shows(manage, "Shop A Manage")));
        assertEquals("解除关系", ((TextView) manage.findViewById(R.id.follow_tv)).getText().toString());
        // The switch is found relative to its label, as the second child of the label's parent.
        // Reordering that row's children breaks this cast.
        CheckBox push = (CheckBox) ((ViewGroup) find(manage, "接收商家消息").getParent()).getChildAt(1);
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(AppStart.waitFor(sent(dir, "mtop.alibaba.wireless.microsupply.message.denypushmsg")));

        // the shop's coupons: a claim reaches the server
        shop.findViewById(R.id.info_coupons).performClick();
        Activity coupons = AppStart.waitForNext();
        assertEquals(ShopMkcActivity.class, coupons.getClass());
        assertTrue(AppStart.waitFor(shows(coupons, "满50.0元可用")));
        // Clicking mkc_coupons claims the coupon. The request is then awaited in the log.
        coupons.findViewById(R.id.mkc_coupons).performClick();
        assertTrue(AppStart.waitFor(sent(dir, "mtop.alibaba.wireless.microsupply.coupon.applycoupon")));
        // couponId goes out as the string 77, although the detail answer gave it as the number 77.
        assertTrue(AppStart.requests(dir).contains("\"couponId\":\"77\""));

        // its first-order offers
        shop.findViewById(R.id.info_discount).performClick();
        // The shop activity remains the source of clicks even after the earlier child screens were
        // started.
        Activity first = AppStart.waitForNext();
        assertEquals(SupplyFirstAndCouponActivity.class, first.getClass());
        // The text expected here is the description of the customActivities entry.
        assertTrue(AppStart.waitFor(shows(first, "first order 5 back")));

        // the shop's categories, and the goods of one
        shop.findViewById(R.id.supplier_detail_classify).performClick();
        Activity categories = AppStart.waitForNext();
        assertEquals(SupplierClazzifyActivity.class, categories.getClass());
        assertTrue(AppStart.waitFor(shows(categories, "Dresses")));
        ((android.view.View) find(categories, "Dresses").getParent()).performClick();
        // The click goes to the category name's parent, which opens that category's goods screen.
        Activity goods = AppStart.waitForNext();
        assertEquals(SupplierClazzifyGoodsActivity.class, goods.getClass());
        assertTrue(AppStart.waitFor(shows(goods, "~summer dress")));
        // catId goes out as the string 5, although the categories answer gave it as the number 5.
        assertTrue(AppStart.requests(dir).contains("\"catId\":\"5\""));
    }

    @Test
    @Config(qualifiers = "h1500dp") // both rows on the screen
    public void pinnedOfferShowsThePinMarkOnItsRowOnly() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.supplier.detail", "{\"isLastPage\":true,"
                + "\"supplierInfo\":{\"loginID\":\"shopA\",\"name\":\"Shop A Ltd\"},\"feedList\":["
                + "{\"id\":11,\"offerId\":901,\"feedType\":0,\"top\":1,\"description\":\"pinned dress\",\"supplierName\":\"Shop A\"},"
                + "{\"id\":12,\"offerId\":902,\"feedType\":0,\"description\":\"plain dress\",\"supplierName\":\"Shop A\"}]}");
        AppStart.signIn("buyer01");
        // The shop is opened through Nav from no activity using a loginId query, so this test
        // registers no supplier list answer.
        Nav.from(null).to(Uri.parse("http://wgsupplier.m.1688.com/page/index.htm?loginId=shopA"));
        Activity shop = AppStart.waitForNext();
        // Waits for the second row, so both rows are bound before their pin marks are looked up.
        assertTrue(AppStart.waitFor(shows(shop, "~plain dress")));
        // The 置顶 lookup is limited to the row holding each description, so a mark on one row
        // cannot satisfy the check on the other. Only the offer with top 1 should carry it.
        assertNotNull(find(row(find(shop, "~pinned dress")), "置顶"));
        assertNull(find(row(find(shop, "~plain dress")), "置顶"));
        // Also checks that the literal text gone is shown nowhere in the shop.
        assertNull(find(shop, "gone"));
    }

    @Test
    public void offerWithOnlyAMaximumAgentPriceShowsThatPrice() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        // microMaxGoodsPrice 12.5 is the only price field on the offer, and the row is expected to
        // show ￥12.5.
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.supplier.detail", "{\"isLastPage\":true,"
                + "\"supplierInfo\":{\"loginID\":\"shopA\",\"name\":\"Shop A Ltd\"},\"feedList\":["
                + "{\"id\":11,\"offerId\":901,\"feedType\":0,\"microMaxGoodsPrice\":\"12.5\",\"description\":\"one dress\",\"supplierName\":\"Shop A\"}]}");
        AppStart.signIn("buyer01");
        Nav.from(null).to(Uri.parse("http://wgsupplier.m.1688.com/page/index.htm?loginId=shopA"));
        Activity shop = AppStart.waitForNext();
        assertTrue(AppStart.waitFor(shows(shop, "~one dress")));
        assertNotNull(find(row(find(shop, "~one dress")), "￥12.5"));
    }
}
