/*
 * Robolectric test that walks the proxy-upgrade path end to end. It registers answers for the
 * supplier list, the supplier detail and the rights API, signs in, opens the feed tab's supplier
 * list, and then steps through the shop, the rights screen, the request screen and the chat. Each
 * screen is taken with AppStart.waitForNext and polled with waitFor and shows before it is
 * clicked. The figures in the rights answer are the ones expected back in the request's hint text
 * and in the chat intent.
 */
package com.alibaba.wireless.microsupply.supplier.detail;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.row;
import static com.alibaba.wireless.microsupply.feed.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Applying for a higher proxy level (J10): the shop's 申请升级 opens my rights with the supplier as
 * the server answers them; asking for more opens the request with my last month's figures, which
 * 联系供应商 takes to the chat with the supplier (its talking screen, with the request's text).
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierProxyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsRightsAndAsksSupplierInChat() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.supplier.homelist",
                "{\"offset\":-1,\"totalCount\":1,\"supplierList\":[{\"supplierLoginId\":\"shopA\",\"supplierName\":\"Shop A\",\"tagId\":0}]}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.supplier.detail", "{\"isLastPage\":true,\"allowPushMsg\":true,"
                + "\"hasSetGroups\":true,\"groupName\":\"普通分销商\",\"groupId\":-1,\"supplierInfo\":{\"loginID\":\"shopA\",\"name\":\"Shop A Ltd\"}}");
        // goodsCountOf1m 12, orderCountOf1m 3 and payAmountOf1m 99.50 are sent as strings. They
        // reappear in the hint below as 12件, 3笔 and 99.50元, so changing one side means changing
        // the other.
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.group.getRightsInfo", "{\"supplierLoginId\":\"shopA\","
                + "\"supplierCompanyName\":\"Shop A Trading\",\"groupId\":-1,\"groupName\":\"普通分销商\",\"wangWangSite\":\"cnalichn\","
                + "\"goodsCountOf1m\":\"12\",\"orderCountOf1m\":\"3\",\"payAmountOf1m\":\"99.50\",\"offset\":-1,\"offerList\":[]}");
        HomeActivity home = AppStart.signIn("buyer01");
        home.findViewById(R.id.v5_homebar_feed).performClick();
        AppStart.settle();
        home.findViewById(R.id.btn_tab_supplier).performClick();
        assertTrue(AppStart.waitFor(shows(home, "Shop A")));
        row(find(home, "Shop A")).performClick();
        Activity shop = AppStart.waitForNext();
        assertTrue(AppStart.waitFor(shows(shop, "申请升级")));

        find(shop, "申请升级").performClick();
        Activity rights = AppStart.waitForNext();
        assertEquals(SupplierProxyActivity.class, rights.getClass());
        assertTrue(AppStart.waitFor(shows(rights, "Shop A Trading")));
        // The rights request must carry the supplierLoginId taken from the clicked list row.
        assertTrue(AppStart.requests(dir).contains("\"supplierLoginId\":\"shopA\""));

        // v_bottom_btn on the rights screen is what leads to the request screen asserted next.
        rights.findViewById(R.id.v_bottom_btn).performClick();
        Activity request = AppStart.waitForNext();
        assertEquals(SupplierProxyRequestWWActivity.class, request.getClass());
        // Built from the rights answer: goods 12, orders 3 and amount 99.50, in that order.
        String hint = "我30天内转发了店内12件商品，下单3笔，交易99.50元，能申请更高代理吗？";
        assertNotNull(find(request, hint));

        request.findViewById(R.id.btn_launch_ww).performClick();
        AppStart.settle();
        // Launching the chat finishes the request screen; settle lets that happen before
        // isFinishing is read.
        assertTrue(request.isFinishing());
        // the chat link goes through the app's chat filter to the talking screen with the supplier and the text
        Activity chat = AppStart.waitForNext();
        assertEquals(WWTalkingActivity.class, chat.getClass());
        // The conversation id is wangWangSite cnalichn followed directly by the login id shopA,
        // with no separator.
        assertEquals("cnalichnshopA", chat.getIntent().getStringExtra("conversationId"));
        // The request's hint text is passed on unchanged as the message content.
        assertEquals(hint, chat.getIntent().getStringExtra("messageContent"));
    }
}
