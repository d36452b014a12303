/*
 * Walks through the shop partner screens as a signed-in user, with every server answer registered
 * up front in the temporary folder. The screens are the main screen's suppliers and incomes, one
 * supplier's detail with its goods, income list and QR code, and the statement. The main screen
 * opens once the terms are marked agreed and the my page's item event for 店铺拍档 is handled. Each
 * later screen is started by a click and taken with waitForNext. imageOf searches the QR screen's
 * view tree for the image view that holds the URL the server named.
 */
package com.alibaba.wireless.microsupply.partner;

import static com.alibaba.wireless.microsupply.feed.Views.find;
import static com.alibaba.wireless.microsupply.feed.Views.row;
import static com.alibaba.wireless.microsupply.feed.Views.sent;
import static com.alibaba.wireless.microsupply.feed.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.myali.event.MyAliItemClickedEvent;
import com.alibaba.wireless.microsupply.partner.goods.GoodsActivity;
import com.alibaba.wireless.microsupply.partner.income.IncomeActivity;
import com.alibaba.wireless.microsupply.partner.main.ParntnerMainActivity;
import com.alibaba.wireless.microsupply.partner.statement.StatementActivity;
import com.alibaba.wireless.microsupply.partner.supplier.ParntnerSupplierDetailActivity;
import com.alibaba.wireless.microsupply.partner.supplier.ParntnerSupplierQRCodeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shop partner (J20): the my page's 店铺拍档, once the partner terms are agreed, shows the incomes
 * collected over my suppliers; a supplier's page lists its commission goods and incomes and shows
 * its QR code (the picture the server names); the statement lists my orders as the server answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsIncomesGoodsStatementAndQrCode() throws Exception {
        File dir = folder.getRoot();
        AppStart.server(dir);
        // The answer has last set to true and one supplier, shopB. Its first income tab has
        // realIncome 12.5, and the main screen is checked for a text containing 12.
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.partner.collectincomes", "{\"last\":true,\"totalAgentCount\":1,"
                + "\"incomeInfos\":[{\"tabTitle\":\"近1天\",\"realIncome\":12.5,\"offerCount\":3,\"agentCount\":2,\"agentGmv\":99}],"
                + "\"supplierList\":[{\"supplierLoginId\":\"shopB\",\"companyName\":\"Shop B Corp\",\"cooperationStartTime\":1700000000000}]}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.partner.collectsingleincome", "{\"commissionOfferCount\":4,"
                + "\"incomeInfos\":[{\"tabTitle\":\"近1天\",\"realIncome\":5.5,\"offerCount\":1,\"agentCount\":1,\"agentGmv\":20}]}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.partner.commissionoffers", "{\"last\":true,\"offerList\":[{\"offerId\":31,\"offerTitle\":\"wool scarf\"}]}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.partner.incomelistforone", "{\"last\":true,\"offerList\":[{\"offerId\":32,\"offerTitle\":\"silk tie\"}]}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.supplier.qrcode", "{\"supplierCode\":\"http://127.0.0.1:9/qr/shopB.png\",\"hasIntroducerAuth\":false}");
        AppStart.answer(dir, "mtop.alibaba.wireless.microsupply.partner.reconciliation", "{\"last\":true,"
                + "\"orderList\":[{\"companyName\":\"Shop B Corp\",\"commissonOfOrder\":1.5,\"orderGmtCreate\":1700000000000,\"orderStatus\":\"已付款\"}]}");
        HomeActivity home = AppStart.signIn("buyer01");

        // the partner terms were agreed (the terms page's bridge call), then the my page's 店铺拍档
        ParntnerMainActivity.setConfirm();
        // The event is handled directly with a list holding the title 店铺拍档, instead of clicking
        // through the my page. The home bar view is passed as its view.
        new MyAliItemClickedEvent().handleEvent(home.findViewById(R.id.v5_home_bar), "", new ArrayList<Object>(Arrays.asList("店铺拍档")), null, null);
        Activity main = AppStart.waitForNext();
        assertEquals(ParntnerMainActivity.class, main.getClass());
        assertTrue(AppStart.waitFor(shows(main, "Shop B Corp")));
        // Waits for the income figure that comes from realIncome 12.5.
        assertTrue(AppStart.waitFor(shows(main, "~12")));

        // The click goes to the row around the company name, which opens that supplier's detail.
        row(find(main, "Shop B Corp")).performClick();
        Activity supplier = AppStart.waitForNext();
        assertEquals(ParntnerSupplierDetailActivity.class, supplier.getClass());
        // Shows that the detail asked for the single supplier's income.
        assertTrue(AppStart.waitFor(sent(dir, "mtop.alibaba.wireless.microsupply.partner.collectsingleincome")));

        // The detail's three buttons are clicked in turn on the same supplier activity. Each click
        // opens its own screen, which is taken with waitForNext.
        supplier.findViewById(R.id.btnSupplierGoods).performClick();
        Activity goods = AppStart.waitForNext();
        assertEquals(GoodsActivity.class, goods.getClass());
        assertTrue(AppStart.waitFor(shows(goods, "~wool scarf")));

        supplier.findViewById(R.id.btnIncomeIndex).performClick();
        Activity income = AppStart.waitForNext();
        assertEquals(IncomeActivity.class, income.getClass());
        assertTrue(AppStart.waitFor(shows(income, "~silk tie")));

        supplier.findViewById(R.id.btnSupplierQR).performClick();
        Activity qr = AppStart.waitForNext();
        assertEquals(ParntnerSupplierQRCodeActivity.class, qr.getClass());
        assertTrue(AppStart.waitFor(sent(dir, "mtop.alibaba.wireless.microsupply.supplier.qrcode")));
        // The QR request has to carry shopB, the login id from the supplier list.
        assertTrue(AppStart.requests(dir).contains("shopB"));
        // its card shows the QR picture that the server names
        assertTrue(AppStart.waitFor(shows(qr, "扫码成为我的代理")));
        // An image view on the card has to hold the URL from the qrcode answer's supplierCode.
        assertNotNull(imageOf(qr.getWindow().getDecorView(), "http://127.0.0.1:9/qr/shopB.png"));

        // The statement button is clicked on the main screen while the screens opened from it are
        // still open.
        main.findViewById(R.id.btnLaunchStatement).performClick();
        Activity statement = AppStart.waitForNext();
        assertEquals(StatementActivity.class, statement.getClass());
        assertTrue(AppStart.waitFor(sent(dir, "mtop.alibaba.wireless.microsupply.partner.reconciliation")));
        assertTrue(AppStart.waitFor(shows(statement, "Shop B Corp")));
        // The order status from the reconciliation answer is shown as given.
        assertNotNull(find(statement, "已付款"));
    }

    private static AlibabaImageView imageOf(View view, String url) {
        // Depth-first: the view itself is checked first, then each child in order. The first match
        // wins, and null means no view under this one holds the URL.
        if (view instanceof AlibabaImageView && url.equals(((AlibabaImageView) view).getImageUrl())) {
            return (AlibabaImageView) view;
        }
        // The instanceof test in the loop condition makes a leaf view end the loop at once, so the
        // cast below is only reached for a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AlibabaImageView found = imageOf(((ViewGroup) view).getChildAt(i), url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
