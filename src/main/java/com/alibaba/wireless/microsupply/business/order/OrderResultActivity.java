/*
 * Shows the result of an order submission from the ResultPOJO extra and handles payment for the
 * created orders. onCreate sets RESULT_OK at once, so going back to OrderConfirmActivity closes
 * that screen. When needUnionPay is set and no token needs to be created, payment starts right
 * away. Clicks either start payment or open the pending-payment order detail, or open the token
 * dialog for the order ids.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.bridge.PayProcessHandler;
import com.alibaba.wireless.microsupply.business.order.model.result.ResultModel;
import com.alibaba.wireless.microsupply.business.order.model.result.ResultPOJO;
import com.alibaba.wireless.microsupply.common.TradeNav;
import com.alibaba.wireless.microsupply.share.alipayzhitoken.AlipayZhiTokenHelper;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.pay.MergePayListener;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class OrderResultActivity extends BaseTitleActivity {
    public static final String RESULT_DATA = "result_data";
    public static final int RESULT_KEY_INDEX = 100;

    private ResultModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_result);
        // Setting the result at creation means even plain back navigation reports OK to the
        // confirmation screen.
        setResult(RESULT_OK,getIntent());
        // Starts payment automatically only when combined payment is needed and the token step is
        // not.
        if(supportMegerPay() && !needCreateAlipayToken()){
            pay();
        }
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built once from the RESULT_DATA extra, which both the success and failure paths of
        // submit set.
        if (orderModel == null) {
            ResultPOJO order = getIntent().getParcelableExtra(RESULT_DATA);
            orderModel = new ResultModel(order);
        }
        return orderModel;
    }

    /**
     * True only when the needUnionPay extra is present and true.
     */
    private boolean supportMegerPay(){
        if(getIntent() !=null && getIntent().getBooleanExtra("needUnionPay",false)){
            return true;
        }
        return false;
    }

    private boolean needCreateAlipayToken(){
        return getIntent() !=null && getIntent().getBooleanExtra("needCreateAlipayZhiToken",false);
    }



    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        // Without combined payment, submit goes straight to the pending-payment order detail.
        if("submit".equals(event.getEvent())){
            if(supportMegerPay()){
                pay();
            }else {
                TradeNav.startOrderDetail(this, "waitbuyerpay");
            }
        }else if("createAlipayToken".equals(event.getEvent())){
            AlipayZhiTokenHelper helper = new AlipayZhiTokenHelper(this);
            helper.setNeedToOrderList();
            helper.showDialog(orderModel.getOrderIds());
        }

    }


    /**
     * Shows a loading dialog and pays for all order ids of the result. Sign success or failure
     * dismisses the dialog. Pay success opens the awaiting-shipment detail, reports the finished
     * payment and closes this screen. Pay failure opens the pending-payment detail.
     */
    private void pay(){
        final LoadingDialog dialog = LoadingDialog.show(this, "订单验证中，请稍后。。。", false);
        PayManager.getInstance().payOrder(this,orderModel.getOrderIds(), "pay", new MergePayListener() {

            @Override
            public void onPaySignSuccess() {
                ToastUtil.showToast("验证成功");
                dialog.dismiss();
            }

            @Override
            public void onPaySignFailed() {
                ToastUtil.showToast("验证失败");
                dialog.dismiss();
            }

            @Override
            public void onPaySuccess(Context context, String s, String s1, String s2) {
                ToastUtil.showToast("支付成功");
                TradeNav.startOrderDetail(OrderResultActivity.this, "waitsellersend");
                /**通知支付完成**/
                PayProcessHandler.onPayFinished(AppUtil.getApplication(),orderModel.getOrderIds());
                finish();
            }

            @Override
            public void onPayFailed(Context context, String s, String s1, String s2) {
                ToastUtil.showToast("支付失败");
                TradeNav.startOrderDetail(OrderResultActivity.this, "waitbuyerpay");
            }
        });

    }

    @Override
    protected String getCommonTitle() {
        return "下单结果";
    }
}
