/*
 * Static entry points for supplier actions: ending the agency relation, starring, loading
 * categories and loading QR code data, plus a saved first-visit check. Each network call builds an
 * mtop request, sends it asynchronously through NetService and reports to a SupplierCallBack.
 * success gets the result data only when both the transport and the API succeed; otherwise fail is
 * called. setStar instead calls the SDK inside a task on AliThreadPool.
 */
package com.alibaba.wireless.microsupply.helper.detail;

import android.app.Activity;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business_v2.sdk.SDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

public class SupplierHelper {

    /**
     * 解除关系
     */
    public static void removeRelation(final Activity context, final String supplierId, final SupplierCallBack callBack) {
        // The request is built inside onPositive, so cancelling the dialog sends nothing and calls
        // neither callback method.
        CustomDialog.showDialogWithTitle(context,
                "确认解除与该供应商的代理吗？",
                "解除关系后即无法查看、转发、下单此商家的任何商品",
                "取消",
                "确认",
                new CustomDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();

                        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.relations.remove");
                        // This endpoint takes the supplier id as loginID, not the supplierLoginId
                        // used by the other queries here.
                        mtopApi.put("loginID", supplierId);
                        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
                        NetService netService = ServiceManager.get(NetService.class);
                        netService.asynConnect(request, new NetDataListener() {
                            @Override
                            public void onProgress(String s, int i, int i1) {

                            }

                            @Override
                            public void onDataArrive(NetResult netResult) {
                                // Both checks are needed: isSuccess covers the transport and
                                // isApiSuccess the API's own result, so a delivered response with
                                // an API error still goes to fail.
                                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                    ToastUtil.showToast("关系解除成功！");
                                    callBack.success(netResult.getData());
                                    // The caller's success handler runs first, then a FOLLOW
                                    // HomeRefreshEvent goes to the default EventBus so any
                                    // subscriber can refresh.
                                    EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FOLLOW));
                                } else {
                                    ToastUtil.showToast(netResult.errDescription);
                                    callBack.fail();
                                }
                            }
                        });

                    }
                }).show();
    }

    /**
     * Returns true only on the first call for a key, because a stored flag defaults to true and
     * reading true writes false at once. For example, firstEnter("tip") gives true, then false on
     * every later call, since the flag is kept in the supplier_config preferences.
     */
    public static boolean firstEnter(String key) {
        boolean isFirst = SupplierPreference.getInstance().getFirstEnter(key);
        if (isFirst){
            SupplierPreference.getInstance().setFirstEnter(key);
        }
        return isFirst;
    }

    public static void setStar(final String supplierLoginId, final String operate, final SupplierCallBack callBack) {
        // The SDK call runs inside a Runnable handed to AliThreadPool.runNow, so the toasts,
        // success and fail come from whatever thread runs it.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    MtopResponseData data = SDK.newInstance().supplierSetStar(supplierLoginId, operate);
                    // Only the exact string "add" picks the star-set message; any other operate
                    // value, null included, shows the removal message.
                    if ("add".equals(operate)) {
                        ToastUtil.showToast("已将供应商设为星标");
                    } else {
                        ToastUtil.showToast("已取消供应商的星标");
                    }
                    callBack.success(data);
                } catch (MVVMException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(e.getMessage());
                    callBack.fail();
                }
            }
        });
    }

    /**
     * Loads the supplier's categories; the response is parsed as SupplierClazzifyResponse, and a
     * failure calls fail with no toast.
     */
    public static void clazzifyQueryCats(String supplierId, final SupplierCallBack callBack) {
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.category.querycats");
        mtopApi.put("supplierLoginId", supplierId);
        NetRequest request = new NetRequest(mtopApi, SupplierClazzifyResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    callBack.success(netResult.getData());
                } else {
                    callBack.fail();
                }
            }
        });
    }

    /**
     * Same flow as clazzifyQueryCats, for the QR code endpoint, parsed as SupplierQRCodeResponse.
     */
    public static void qrCode(String supplierId, final SupplierCallBack callBack) {
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.supplier.qrcode");
        mtopApi.put("supplierLoginId", supplierId);
        NetRequest request = new NetRequest(mtopApi, SupplierQRCodeResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    callBack.success(netResult.getData());
                } else {
                    callBack.fail();
                }
            }
        });
    }

    /**
     * success takes a plain Object, so each caller casts it to the data type its request returns.
     */
    public interface SupplierCallBack {
        void success(Object object);

        void fail();
    }

}
