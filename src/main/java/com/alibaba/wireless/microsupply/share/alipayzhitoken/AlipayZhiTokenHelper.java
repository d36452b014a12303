/*
 * Drives showing or creating a Zhi token for an order. showDialog stores the order id and asks the
 * server whether a token exists. If one does, it is shown in the gen dialog; otherwise an edit
 * dialog collects an amount, the confirm dialog asks the user to confirm it, and onConfirmListener
 * requests a new token for the stored order id and amount. The orderId field is shared by both
 * requests, so showDialog must run before any confirmation, and dialog work arising in network
 * callbacks is posted through Handler_ instead of running inside the callback.
 */
package com.alibaba.wireless.microsupply.share.alipayzhitoken;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.share.alipayzhitoken.mtop.ZhiTokenDialogResponse;
import com.alibaba.wireless.microsupply.share.alipayzhitoken.mtop.ZhiTokenDialogResponseData;
import com.alibaba.wireless.microsupply.share.alipayzhitoken.mtop.ZhiTokenGenDialogResponse;
import com.alibaba.wireless.microsupply.share.alipayzhitoken.mtop.ZhiTokenGenDialogResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

public class AlipayZhiTokenHelper {

    /**
     * Created once in the constructor and reused for every token this helper shows.
     */
    private ZhiTokenGenDialog zhiTokenGenDialog;
    private ZhiTokenConfirmDialog zhiTokenConfirmDialog;
    private Activity activity;
    private String orderId;

    /**
     * The confirm listener is wired here; this works because field initializers such as
     * onConfirmListener run before the constructor body, even though they are declared further
     * down.
     */
    public AlipayZhiTokenHelper(Activity activity) {
        this.activity = activity;
        zhiTokenGenDialog = new ZhiTokenGenDialog(activity);
        zhiTokenConfirmDialog = new ZhiTokenConfirmDialog(activity);
        zhiTokenConfirmDialog.setOnConfirmListener(onConfirmListener);
    }

    /**
     * Sets the gen dialog's needToOrderList flag.
     */
    public void setNeedToOrderList(){
        if (zhiTokenGenDialog != null) {
            zhiTokenGenDialog.needToOrderList = true;
        }
    }

    public void showDialog(String orderId) {
        showDialog(orderId, null);
    }

    /**
     * Posts a query for the order's token state. The WindVane callback is passed into the edit
     * dialog, which reports success or error from user input. On a network or API failure the
     * error text is toasted and callback.error() is posted. When the response data is null or not
     * successful, nothing is shown and the callback is not called here.
     */
    public void showDialog(String orderId, final WVCallBackContext callback) {
        this.orderId = orderId;
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.order.popAlipayZhiToken");
        mtopApi.put("orderId", orderId);
        NetRequest netRequest = new NetRequest(mtopApi, ZhiTokenDialogResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if(netResult.isSuccess() && netResult.isApiSuccess()){
                    ZhiTokenDialogResponse response = (ZhiTokenDialogResponse) netResult.getData();
                    final ZhiTokenDialogResponseData responseData = response.getData();
                    Log.i("AlipayZhiTokenHelper", "onDataArrive: " + responseData);
                    if(responseData != null && responseData.success){
                        if (!responseData.exsitsZhiToken) {
                            // 尚无口令，弹出编辑框生成
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    ZhiTokenEditDialog zhiTokenEditDialog = new ZhiTokenEditDialog(activity, responseData, callback);
                                    zhiTokenEditDialog.setOnEditSubmitListener(onEditSubmitListener);
                                    zhiTokenEditDialog.show();
                                }
                            });
                        }else {
                            // 已有口令，直接展示
                            showZhiToken(responseData.zhiToken);
                        }
                    }
                }else{
                    ToastUtil.show(activity, netResult.getErrDescription());
                    if (callback != null) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.error();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Step two of the creation path: the amount typed in the edit dialog is passed unchanged to
     * the confirm dialog.
     */
    private ZhiTokenEditDialog.OnEditSubmitListener onEditSubmitListener = new ZhiTokenEditDialog.OnEditSubmitListener() {
        @Override
        public void onEditSubmit(String display) {
            zhiTokenConfirmDialog.show(display);
        }
    };

    private ZhiTokenConfirmDialog.OnConfirmListener onConfirmListener = new ZhiTokenConfirmDialog.OnConfirmListener() {
        @Override
        public void onConfirm(String display) {
            // 请求接口,获取口令
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.order.createAlipayZhiToken");
            // Uses the orderId saved by the last showDialog call and sends the confirmed amount
            // string as receiveAmount.
            mtopApi.put("orderId", orderId);
            mtopApi.put("receiveAmount", display);
            NetRequest netRequest = new NetRequest(mtopApi, ZhiTokenGenDialogResponse.class);
            NetService netService = ServiceManager.get(NetService.class);
            netRequest.setMethodPost(true);
            netService.asynConnect(netRequest, new NetDataListener() {
                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult.isSuccess() && netResult.isApiSuccess()) {
                        ZhiTokenGenDialogResponse genResponse = (ZhiTokenGenDialogResponse) netResult.getData();
                        ZhiTokenGenDialogResponseData genResponseData = genResponse.getData();
                        // The token is shown only when the API reports success and returns a
                        // non-empty token; otherwise nothing is displayed.
                        if (genResponseData != null && genResponseData.success && !TextUtils.isEmpty(genResponseData.zhiToken)) {
                            showZhiToken(genResponseData.zhiToken);
                        }
                    }else {
                        ToastUtil.show(activity, netResult.getErrDescription());
                    }
                }
            });
        }
    };

    /**
     * Posted through Handler_ because both callers are network callbacks.
     */
    private void showZhiToken(final String zhiToken) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (zhiTokenGenDialog != null) {
                    zhiTokenGenDialog.show(zhiToken);
                }
            }
        });

    }

}
