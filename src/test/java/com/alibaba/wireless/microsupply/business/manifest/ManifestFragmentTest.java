/*
 * Runs the purchase-list tab end to end under Robolectric against a temporary-folder server: each
 * test registers canned answers per API with AppStart.answer, signs in, opens the tab and drives
 * the UI. It then checks screens, toasts, dialogs and the request text that AppStart.requests
 * returns. The four tests cover listing through ordering and payment, the sign answer's effect on
 * the wait dialog, quantity edits and removal, and adding a forward's SKU. Submit clicks sit
 * inside wait loops because a click moves on only once the freight answer is in. The helpers all
 * and shows walk the view tree and count only shown views.
 */
package com.alibaba.wireless.microsupply.business.manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.aso.MarketActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestModel;
import com.alibaba.wireless.microsupply.business.order.OrderConfirmActivity;
import com.alibaba.wireless.microsupply.business.order.OrderResultActivity;
import com.alibaba.wireless.microsupply.feed.Views;
import com.alibaba.wireless.microsupply.business.sku.WGSkuSelectActivity;
import com.alibaba.wireless.microsupply.feed.SelectForwardActivity;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import com.alipay.sdk.app.PayTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * J16: the purchase-list tab (清单) lists the proxy orders the server answers; the chosen lines get
 * their freight, are submitted, ordered on the confirm screen and handed to payment, which answers
 * not paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestFragmentTest {
    /**
     * Fresh per test; each test uses its root as its own server directory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void purchaseListTabShowsTheServersOrders() throws Exception {
        final File server = folder.getRoot();
        AppStart.server(server);
        // One receiver group with one offer: two pieces at 12.5 make the itemTotalPrice of 25.0,
        // with stock 50.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.proxyorderlist.list",
                "{\"last\":true,\"resultList\":[{\"itemTotalPrice\":25.0,\"maxProxyOrderlistId\":7,"
                        + "\"freightFees\":{\"shopA\":5.0},\"addressInfoModel\":{\"personalName\":\"Li Lei\",\"addressId\":3,\"cityCode\":330100,\"districtCode\":330106},"
                        + "\"offerViewItems\":[{\"offerId\":101,\"supplierName\":\"Shop A\",\"supplierLoginId\":\"shopA\","
                        + "\"offerDesc\":\"Cotton shirt\",\"tradePromise\":{\"tradeContractName\":\"先款后货\"},\"status\":0,\"buyDetails\":[{\"skuId\":11,\"amount\":2,"
                        + "\"amountOnSale\":50,\"price\":12.5,\"unit\":\"piece\",\"status\":0}]}]}]}");
        // Answers go in before the tab is opened, so its first list request finds them.
        HomeActivity home = AppStart.signIn("buyer1");
        home.findViewById(R.id.v5_homebar_tab_manifest).performClick();
        AppStart.settle();
        // The tab's fragment and its domain model are read from the home view manager after settle
        // has run pending work.
        final ManifestFragment fragment = (ManifestFragment) home.getViewManager().getCurrentFragment();
        final ManifestModel model = (ManifestModel) fragment.getDomainModel();
        // Polls until the model has data and the offer text is shown, so the layout checks below
        // run on a loaded list.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !model.isNoData() && shows(fragment.getView(), "Cotton shirt");
            }
        }));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.no_data_layout).getVisibility());
        // The receiver line is the label 收件人： followed by the address's personalName.
        assertTrue(shows(fragment.getView(), "收件人：Li Lei"));
        assertTrue(AppStart.requests(server).contains("mtop.alibaba.wireless.microsupply.proxyorderlist.list"));

        // choose all: the freight is asked for the receiver's district and added to the total
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.order.calcfee",
                "{\"result\":[{\"orderIndex\":\"0\",\"supplierLoginId\":\"shopA\",\"totalFreightFee\":6.0,\"offerDiscounts\":[],\"success\":true}]}");
        // Choosing all sends the calcfee request, whose 6.0 is the freight used, not the listed
        // 5.0.
        fragment.getView().findViewById(R.id.all_select_ll).performClick();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // 25.00 for the goods plus 6.00 from calcfee gives 31.00.
                return shows(fragment.getView(), "￥31.00");
            }
        }));
        // 330106 is the receiver's districtCode, so finding it shows the freight request carried
        // the district.
        assertTrue(AppStart.requests(server).contains("330106"));
        // submit (once the freight is in): the confirm screen makes the order
        final Activity[] next = new Activity[1];
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Clicks on every poll rather than once, so the test moves on as soon as a click
                // starts the next activity.
                fragment.getView().findViewById(R.id.purchase_btn_submit).performClick();
                return (next[0] = AppStart.next()) != null;
            }
        }));
        Activity confirm = next[0];
        assertEquals(OrderConfirmActivity.class, confirm.getClass());
        // The sign and make answers are registered only once the confirm screen is up, before its
        // submit.
        AppStart.answer(server, "com.alibaba.shared.trade.service.MtopAlipaySignService.sign",
                "{\"httpStatusCode\":200,\"model\":{\"resultStatus\":0,\"result\":\"signed-9001\"}}");
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.order.make",
                "{\"needUnionPay\":true,\"result\":[{\"success\":true,\"orderId\":9001}]}");
        confirm.findViewById(R.id.order_submit).performClick();
        Activity result = AppStart.waitForNext();
        assertEquals(OrderResultActivity.class, result.getClass());
        // The make-order request must mark its origin as the proxy order list.
        assertTrue(AppStart.requests(server).contains("\"makeOrderScene\":\"FROM_PROXY_ORDER\""));
        // the result screen hands the order to payment; the payment stand-in answers not paid
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // No further click is needed: after the order is made the result screen goes to
                // payment, and the latest toast shows the not-paid answer.
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // 9001 is the orderId from the make answer, so it must reach a later request.
        assertTrue(AppStart.requests(server).contains("9001"));
        // paid (the test sets the stand-in): the pay-finished query answers no pop layer, so the rating prompt opens
        PayTask.setNextResultStatus(PayTask.STATUS_SUCCESS);
        AppStart.answer(server, "mtop.taobao.widgetService.getJsonComponentRequireLogin", "{}");
        Views.find(result, "去付款").performClick();
        // Holds the market intent across polls, because getNextStartedActivity removes each intent
        // it returns and earlier ones may be other screens.
        final Intent[] market = new Intent[1];
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = Shadows.shadowOf(AppStart.app()).getNextStartedActivity();
                // Only an intent with the market action is kept; other started intents are
                // skipped.
                if (next != null && "android.alibaba.action.microsupply.MarketActivity".equals(next.getAction())) {
                    market[0] = next;
                }
                return market[0] != null;
            }
        }));
        assertTrue(AppStart.requests(server).contains("PoplayerQueryService"));
        // Starting the captured intent must produce MarketActivity.
        assertEquals(MarketActivity.class, AppStart.start(market[0]).getClass());
    }

    /** The wait dialog of payment goes once the order is signed (then not paid), and when the server refuses to sign. */
    @Test
    public void paymentSignAnswerClosesTheWaitDialog() throws Exception {
        final File server = folder.getRoot();
        AppStart.server(server);
        // One offer of one piece at 40.0; every answer, sign and make included, is registered
        // before sign-in, unlike the first test.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.proxyorderlist.list",
                "{\"last\":true,\"resultList\":[{\"maxProxyOrderlistId\":8,\"freightFees\":{\"shopC\":3.0},\"addressInfoModel\":{\"personalName\":\"Han Mei\",\"addressId\":4,\"cityCode\":310100,\"districtCode\":310101},"
                        + "\"offerViewItems\":[{\"offerId\":303,\"supplierName\":\"Shop C\",\"supplierLoginId\":\"shopC\",\"offerDesc\":\"Linen skirt\",\"tradePromise\":{\"tradeContractName\":\"先款后货\"},\"status\":0,"
                        + "\"buyDetails\":[{\"skuId\":31,\"amount\":1,\"amountOnSale\":9,\"price\":40.0,\"status\":0}]}]}]}");
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.order.calcfee",
                "{\"result\":[{\"orderIndex\":\"0\",\"supplierLoginId\":\"shopC\",\"totalFreightFee\":3.0,\"offerDiscounts\":[],\"success\":true}]}");
        // resultStatus 0 with no httpStatusCode still counts as signed.
        AppStart.answer(server, "com.alibaba.shared.trade.service.MtopAlipaySignService.sign", "{\"model\":{\"resultStatus\":0,\"result\":\"signed-9002\"}}");
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.order.make", "{\"needUnionPay\":true,\"result\":[{\"success\":true,\"orderId\":9002}]}");
        HomeActivity home = AppStart.signIn("buyer2");
        home.findViewById(R.id.v5_homebar_tab_manifest).performClick();
        // Waits on the home activity's views, which hold the tab's fragment.
        assertTrue(AppStart.waitFor(Views.shows(home, "Linen skirt")));
        final View list = home.getViewManager().getCurrentFragment().getView();
        list.findViewById(R.id.all_select_ll).performClick();
        final Activity[] confirm = new Activity[1];
        // Same loop as the first test: click submit until the confirm screen starts.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                list.findViewById(R.id.purchase_btn_submit).performClick();
                return (confirm[0] = AppStart.next()) != null;
            }
        }));
        confirm[0].findViewById(R.id.order_submit).performClick();
        Activity result = AppStart.waitForNext();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // 验证成功 is shown once signing succeeded, before payment answered.
        assertTrue(ShadowToast.showedToast("验证成功"));
        // After the failed payment the next started screen's URL extra points to the buyer order
        // list at status waitbuyerpay.
        assertTrue(AppStart.nextStarted().getStringExtra("URL").contains("buyerOrderList.html?status=waitbuyerpay"));
        // The latest dialog is the payment wait dialog, and it is already closed once the not-paid
        // toast is up.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the server refuses to sign: 去付款 tells so and the dialog goes
        AppStart.answer(server, "com.alibaba.shared.trade.service.MtopAlipaySignService.sign", "{\"model\":{\"resultStatus\":1}}");
        Views.find(result, "去付款").performClick();
        // Right after the click the wait dialog is open; the refusal must close it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("验证失败");
            }
        }));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * In edit mode a quantity goes up, not below 1 and not past the stock, a typed 0 is refused;
     * 完成 sends the changes; a chosen line is removed and its removal sent.
     */
    @Test
    public void editsQuantitiesAndRemovesALine() throws Exception {
        final File server = folder.getRoot();
        AppStart.server(server);
        // Two SKUs of one offer: red at 2 and blue at 1, stock 5 each, so 9 is over stock and blue
        // is already at the lower bound of 1.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.proxyorderlist.list",
                "{\"last\":true,\"resultList\":[{\"maxProxyOrderlistId\":7,\"freightFees\":{\"shopA\":5.0},\"addressInfoModel\":{\"personalName\":\"Li Lei\",\"addressId\":3},"
                        + "\"offerViewItems\":[{\"offerId\":101,\"proxyOrderlistId\":70,\"supplierName\":\"Shop A\",\"supplierLoginId\":\"shopA\",\"offerDesc\":\"Cotton shirt\","
                        + "\"tradePromise\":{\"tradeContractName\":\"先款后货\"},\"status\":0,\"buyDetails\":[{\"skuId\":11,\"firstProp\":\"red\",\"amount\":2,\"amountOnSale\":5,\"price\":12.5,\"status\":0},"
                        + "{\"skuId\":12,\"firstProp\":\"blue\",\"amount\":1,\"amountOnSale\":5,\"price\":12.5,\"status\":0}]}]}]}");
        // The modify answer is empty; only what is sent is checked.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.proxyorderlist.listmodify", "{}");
        HomeActivity home = AppStart.signIn("buyer1");
        home.findViewById(R.id.v5_homebar_tab_manifest).performClick();
        AppStart.settle();
        final ManifestFragment fragment = (ManifestFragment) home.getViewManager().getCurrentFragment();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(fragment.getView(), "Cotton shirt");
            }
        }));
        View list = fragment.getView();
        // The edit button toggles edit mode: this click enters it, the next one (完成) sends the
        // changes.
        list.findViewById(R.id.purchase_btn_edit).performClick();
        AppStart.settle();
        // all returns shown views in layout order, so index 0 is red and index 1 is blue.
        java.util.List<View> increase = all(list, R.id.order_increase);
        assertEquals(2, increase.size());
        // Red goes from 2 to 3.
        increase.get(0).performClick();
        AppStart.settle();
        assertEquals("3", ((TextView) all(list, R.id.order_edit).get(0)).getText().toString());
        // Blue is at 1, so decreasing opens a dialog instead of reaching 0.
        all(list, R.id.order_decrease).get(1).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订购数量不能为0, 但您可以删除此订单"));
        ShadowDialog.getLatestDialog().dismiss();
        EditText count = (EditText) all(list, R.id.order_edit).get(0);
        count.setText("0");
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入有效的数字", ShadowToast.getTextOfLatestToast());
        // 9 is over the stock of 5: it is refused and the field goes back to the last accepted 3.
        count.setText("9");
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("3", count.getText().toString());
        list.findViewById(R.id.purchase_btn_edit).performClick();
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.requests(server).contains("listmodify");
            }
        }));
        // The SKUs travel as a JSON string inside the request, so their quotes appear escaped; the
        // Java literal \\\" matches a backslash and quote in the recorded text. Red is sent at 3.
        assertTrue(AppStart.requests(server).contains("{\\\"amount\\\":3,\\\"firstProp\\\":\\\"red\\\""));
        // the answer leaves edit mode and reads the list again: red is back at the server's 2
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(fragment.getView(), "x2");
            }
        }));

        // Back into edit mode on the reloaded list, where red is at 2 again.
        list.findViewById(R.id.purchase_btn_edit).performClick();
        AppStart.settle();
        // Index 1 is blue's checkbox.
        all(list, R.id.purchase_sku_checkbox).get(1).performClick();
        list.findViewById(R.id.purchase_btn_remove).performClick();
        AppStart.settle();
        Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        AppStart.settle();
        // One increase button is left, so only red remains.
        assertEquals(1, all(list, R.id.order_increase).size());
        // the list was read again (red at 2): the offer is sent without the removed blue line
        list.findViewById(R.id.purchase_btn_edit).performClick();
        // Polls for the exact array with red at 2 and no blue; the earlier request had red at 3,
        // so only the new one can match.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.requests(server).contains("[{\\\"amount\\\":2,\\\"firstProp\\\":\\\"red\\\",\\\"price\\\":12.5,\\\"skuId\\\":11}]");
            }
        }));
    }

    /**
     * A receiver's lines open in the edit screen; 添加商品 lists my forwards to choose from
     * (select_forward), a forward's SKU is chosen on the SKU screen and added; the edit is sent.
     */
    @Test
    public void addsAForwardWithItsSkuInTheEditScreen() throws Exception {
        final File server = folder.getRoot();
        AppStart.server(server);
        // The address carries province, city and district codes; the list holds one offer from
        // shopA.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.proxyorderlist.list",
                "{\"last\":true,\"resultList\":[{\"maxProxyOrderlistId\":7,\"freightFees\":{\"shopA\":5.0},\"addressInfoModel\":{\"personalName\":\"Li Lei\",\"mobileNO\":\"13800000000\","
                        + "\"province\":\"Zhejiang\",\"provinceCode\":330000,\"city\":\"Hangzhou\",\"cityCode\":330100,\"district\":\"Xihu\",\"districtCode\":330106,\"addressDetail\":\"1 Lake Rd\",\"addressId\":3},"
                        + "\"offerViewItems\":[{\"offerId\":101,\"supplierName\":\"Shop A\",\"supplierLoginId\":\"shopA\",\"offerDesc\":\"Cotton shirt\",\"status\":0,"
                        + "\"buyDetails\":[{\"skuId\":11,\"amount\":2,\"amountOnSale\":50,\"price\":12.5,\"status\":0}]}]}]}");
        // Two freight results, indexes 0 and 1, one per supplier once shopB's coat is added.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.order.calcfee", "{\"result\":[{\"orderIndex\":\"0\",\"supplierLoginId\":\"shopA\",\"totalFreightFee\":6.0,\"offerDiscounts\":[],\"success\":true},"
                + "{\"orderIndex\":\"1\",\"supplierLoginId\":\"shopB\",\"totalFreightFee\":4.0,\"offerDiscounts\":[],\"success\":true}]}");
        AppStart.answer(server, "com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos", "{\"isLastPage\":true,\"forwardList\":[{\"id\":2,\"feedId\":72,"
                + "\"offerId\":802,\"supplierName\":\"Shop B\",\"supplierIcon\":\"http://127.0.0.1:9/shopB.png\",\"description\":\"blue coat\",\"time\":1700000000000,\"minPrice\":30,\"maxPrice\":30}]}");
        // The SKU answer for offer 802 maps the single colour value navy to skuId 21 with 10
        // bookable.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.multiskus.choose", "{\"offerId\":802,\"subject\":\"blue coat\",\"supplierName\":\"Shop B\",\"supplierLoginId\":\"shopB\","
                + "\"currentShowprice\":\"30.00\",\"canBookedAmount\":10,\"offerUnit\":\"件\",\"orderParamModel\":{\"freightId\":5},\"skuProps\":[{\"prop\":\"colour\",\"value\":[{\"name\":\"navy\"}]}],"
                + "\"skuInfoMap\":{\"navy\":{\"skuId\":21,\"canBookCount\":10,\"price\":30}}}");
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.proxyorderlist.singlemodify", "{}");
        HomeActivity home = AppStart.signIn("buyer1");
        home.findViewById(R.id.v5_homebar_tab_manifest).performClick();
        assertTrue(AppStart.waitFor(Views.shows(home, "收件人：Li Lei")));
        // Views.row finds the row holding the receiver label; tapping it opens the edit screen.
        Views.row(Views.find(home, "收件人：Li Lei")).performClick();
        Activity edit = AppStart.waitForNext();
        assertEquals(ManifestEditActivity.class, edit.getClass());
        assertTrue(AppStart.waitFor(Views.shows(edit, "~Cotton shirt")));

        // 添加商品: my forwards to choose from
        edit.findViewById(R.id.manifest_add_receiver).performClick();
        // The add button starts the forward chooser for a result; the test starts it from a copy
        // of that intent and later feeds its result back under the same intent.
        ShadowActivity.IntentForResult add = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        Activity select = AppStart.start(new Intent(add.intent));
        assertEquals(SelectForwardActivity.class, select.getClass());
        assertTrue(AppStart.waitFor(Views.shows(select, "blue coat")));
        // its 选择 opens the SKU screen: one navy is chosen and confirmed
        Views.find(select, "选择").performClick();
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(select).getNextStartedActivityForResult();
        Activity sku = AppStart.start(new Intent(choose.intent));
        assertEquals(WGSkuSelectActivity.class, sku.getClass());
        AppStart.settle();
        assertTrue(AppStart.waitFor(Views.shows(sku, "navy")));
        // One increase makes the navy quantity 1 before buy_offer confirms it.
        sku.findViewById(R.id.purchase_sku_increase).performClick();
        sku.findViewById(R.id.buy_offer).performClick();
        // The SKU screen's result goes back to the chooser under its request intent; the chooser
        // then counts one chosen item.
        Shadows.shadowOf(select).receiveResult(choose.intent, Shadows.shadowOf(sku).getResultCode(), Shadows.shadowOf(sku).getResultIntent());
        assertTrue(AppStart.waitFor(Views.shows(select, "选择商品（1）")));
        select.findViewById(R.id.select_offer_all_submit).performClick();
        // The chooser's result goes back to the edit screen, which must then list the coat.
        Shadows.shadowOf(edit).receiveResult(add.intent, Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent());
        assertTrue(AppStart.waitFor(Views.shows(edit, "~blue coat")));

        // submitted once the freight is in: the receiver's lines with the navy coat
        final View submit = edit.findViewById(R.id.manifest_edit_submit);
        // Clicks the edit submit on each poll until singlemodify appears in the requests.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                submit.performClick();
                return AppStart.requests(server).contains("proxyorderlist.singlemodify");
            }
        }));
        // Keeps the text after the first singlemodify occurrence, where that request's parameters
        // follow.
        String sent = AppStart.requests(server).split("proxyorderlist.singlemodify")[1];
        // The sent lines must hold offer 802 and SKU 21, in escaped quotes, along with the
        // receiver's name.
        assertTrue(sent.contains("\\\"offerId\\\":802") && sent.contains("\\\"skuId\\\":21") && sent.contains("Li Lei"));
    }

    /**
     * Collects, depth first and in child order, every view with the given id that is shown,
     * starting with the view itself. Hidden views are left out, so list indexes count only what is
     * on screen.
     */
    private static java.util.List<View> all(View view, int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * True when some TextView under the view has exactly this text and is shown. A matching but
     * hidden TextView gives false for itself, and the search goes on through its siblings;
     * package-private so other tests here can use it.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
