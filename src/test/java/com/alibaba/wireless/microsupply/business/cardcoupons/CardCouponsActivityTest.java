/*
 * Opens the coupon list by URL through the router after a sign-in, with coupon-list answers stored
 * on the local server first. It then checks the rows shown and where a tap on a coupon leads. Each
 * answer holds one valid coupon with an end time and one that carries expire true, so each test
 * covers both kinds.
 */
package com.alibaba.wireless.microsupply.business.cardcoupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.nav.Navn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * J27: the route table's coupon URL opens the card wallet, which lists the server's coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class CardCouponsActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void couponUrlListsTheServersCoupons() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        // Stored before the navigation below, which is what leads the list to request it.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.coupon.couponlist",
                "{\"totalNum\":2,\"resultList\":[{\"couponName\":\"c1\",\"discountFee\":1000,\"startFee\":5000,"
                        + "\"commpanyName\":\"Shop A\",\"loginID\":\"shopA\",\"couponStatus\":1,\"endTime\":4102444800000},"
                        + "{\"couponName\":\"c2\",\"discountFee\":300,\"startFee\":0,\"commpanyName\":\"Shop B\","
                        + "\"loginID\":\"shopB\",\"couponStatus\":1,\"expire\":true}]}");
        // The signed-in activity is the source of the navigation, so the card wallet is the next
        // activity started after it.
        Navn.from(AppStart.signIn("buyer1")).to(Uri.parse("https://m.1688.com/wg/myCouponList.htm"));
        Activity activity = AppStart.waitForNext();
        assertEquals(CardCouponsActivity.class, activity.getClass());
        assertTrue(AppStart.waitFor(Views.shows(activity, "Shop A")));
        // These assertions expect discountFee 1000 to show as 10.00 and startFee 5000 within
        // 满50.0元可用, that is, both fees are given in hundredths.
        assertTrue(AppStart.waitFor(Views.shows(activity, "10.00")));
        assertTrue(AppStart.waitFor(Views.shows(activity, "满50.0元可用")));
        assertTrue(AppStart.waitFor(Views.shows(activity, "立即使用")));
        // an expired coupon is shown as such
        assertTrue(AppStart.waitFor(Views.shows(activity, "Shop B")));
        assertTrue(AppStart.waitFor(Views.shows(activity, "已失效")));
        // Checked once rather than through waitFor: the rows from this answer are already on
        // screen at this point.
        assertTrue(Views.sent(server, "mtop.alibaba.wireless.microsupply.coupon.couponlist").call());
    }

    /** A valid coupon opens its supplier's shop; an expired one opens nothing. */
    @Test
    public void tappingACouponOpensItsSupplier() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.coupon.couponlist",
                "{\"totalNum\":2,\"resultList\":[{\"couponName\":\"c3\",\"discountFee\":500,\"startFee\":2000,\"commpanyName\":\"Shop C\","
                        + "\"loginID\":\"shopC\",\"couponStatus\":1,\"endTime\":4102444800000},{\"couponName\":\"c4\",\"discountFee\":800,"
                        + "\"startFee\":0,\"commpanyName\":\"Shop D\",\"loginID\":\"shopD\",\"couponStatus\":1,\"expire\":true}]}");
        Navn.from(AppStart.signIn("buyer3")).to(Uri.parse("https://m.1688.com/wg/myCouponList.htm"));
        Activity activity = AppStart.waitForNext();
        assertTrue(AppStart.waitFor(Views.shows(activity, "Shop D")));
        // Views.row gives the row that holds the supplier name; the click goes to mkc_coupons
        // inside that row, first on the expired coupon.
        Views.row(Views.find(activity, "Shop D")).findViewById(R.id.mkc_coupons).performClick();
        // Settling before nextStarted lets a start posted by the click show up; null means the
        // expired coupon started nothing.
        AppStart.settle();
        assertNull(AppStart.nextStarted());
        Views.row(Views.find(activity, "Shop C")).findViewById(R.id.mkc_coupons).performClick();
        // The valid coupon's intent carries the answer's loginID as the loginId extra, and
        // starting it gives the supplier detail screen.
        Intent shop = AppStart.nextStarted();
        assertEquals(SupplierDetailActivity.class, AppStart.start(shop).getClass());
        assertEquals("shopC", shop.getStringExtra("loginId"));
    }
}
