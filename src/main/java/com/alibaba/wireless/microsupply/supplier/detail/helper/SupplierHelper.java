/*
 * Supplier actions for the detail screen: starring, removing or building a distribution relation,
 * loading the category tree, and a once-per-supplier first-visit check. Each network action
 * reports back through SupplierCallBack. setStar makes a synchronous SDK call inside a pooled
 * runnable. The others use NetService's asynchronous listener. Removing a relation first asks the
 * user to confirm in a dialog.
 */
package com.alibaba.wireless.microsupply.supplier.detail.helper;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.common.nav.relation.Relation;
import com.alibaba.wireless.microsupply.common.nav.relation.RelationResponse;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.supplier.SupplierSDK;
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

    // 设置星标
    public static void setStar(final String supplierLoginId, final String operate, final SupplierCallBack callBack) {
        // The SDK call either returns data or throws MVVMException, and each outcome leads to
        // exactly one callback.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    MtopResponseData data = SupplierSDK.getInstance().supplierSetStar(supplierLoginId, operate);
                    // "add" shows the starred toast; any other operate value shows the unstarred
                    // toast.
                    if ("add".equals(operate)) {
                        ToastUtil.showToast("已将供应商设为星标");
                    } else {
                        ToastUtil.showToast("已取消供应商的星标");
                    }
                    callBack.success(data);

                } catch (MVVMException e) {
                    // On failure the exception message is shown as a toast before fail is
                    // reported.
                    e.printStackTrace();
                    ToastUtil.showToast(e.getMessage());
                    callBack.fail();
                }
            }
        });
    }

    // 解除分销关系
    public static void removeRelation(Activity activity, final String supplierLoginId, final SupplierCallBack callBack) {

        final String message = "解除关系后您无法享用商家设置的分销等级权益哦！";
        final String negatiStr = "取消";
        final String positiStr = "确认";

        // The request is sent only when the user presses confirm. Cancelling sends nothing and
        // never calls the callback.
        CustomDialog.showDialogWithTitle(activity, "确认解除与该供应商的分销关系吗？", message, negatiStr, positiStr, new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.relations.remove");
                mtopApi.put("loginID", supplierLoginId);
                NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
                NetService netService = ServiceManager.get(NetService.class);

                netService.asynConnect(request, new NetDataListener() {
                    public void onDataArrive(NetResult netResult) {
                        if (netResult.isSuccess() && netResult.isApiSuccess()) {
                            // 成功
                            ToastUtil.showToast("关系解除成功！");
                            // The callback runs before the FOLLOW event is posted, so the caller
                            // sees success first.
                            callBack.success(netResult.getData());
                            EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FOLLOW));

                        } else {
                            ToastUtil.showToast(netResult.errDescription);
                            callBack.fail();
                        }
                    }

                    public void onProgress(String taskId, int progress, int total) {
                    }
                });
            }
        }).dismissClosebtn().show();


    }


    //建立关系
    public static void buildRelation(final Context context, String supplierLoginId, final SupplierCallBack callBack) {
        MtopApi mtopapi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.relations.build");
        mtopapi.put("supplierLoginId", supplierLoginId);

        NetRequest netRequest = new NetRequest(mtopapi, RelationResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        // The relation build request is sent as POST.
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    RelationResponse relationResponse = (RelationResponse) netResult.getData();
                    Relation data = relationResponse.getData();
                    // Even when the API call succeeds, the relation counts as built only if the
                    // payload's success field is the string "true"; anything else reports fail
                    // with no toast.
                    if ("true".equals(data.success)) {
                        callBack.success(data);
                    } else {
                        callBack.fail();
                    }
                } else {
                    // fail is reported before the error toast is shown.
                    callBack.fail();
                    ToastUtil.show(context, netResult.getErrDescription());
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Returns true only on the first call for a supplier ID, and clears the stored flag at the
     * same time, so every later call returns false.
     */
    public static boolean firstEnter(String supplierId) {
        boolean firstEnter = SupplierPreference.getInstance().getFirstEnter(supplierId);
        if (firstEnter) {
            SupplierPreference.getInstance().setFirstEnter(supplierId);
        }
        return firstEnter;
    }


    public static void clazzifyQueryCats(String supplierId, final SupplierCallBack callBack) {
        MtopApi mtopapi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.category.querycats");
        mtopapi.put("supplierLoginId", supplierId);

        NetRequest netRequest = new NetRequest(mtopapi, SupplierClazzifyResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    // The callback receives the whole SupplierClazzifyResponse, and callers must
                    // cast it.
                    callBack.success(netResult.getData());
                } else {
                    callBack.fail();
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * What success receives depends on the method: the setStar SDK result, the removal response
     * data, a Relation, or a SupplierClazzifyResponse.
     */
    public interface SupplierCallBack {
        void success(Object obj);

        void fail();
    }
}
