/*
 * Turns push messages from one supplier on or off. Each method wraps the single login ID in a list
 * under supplierLoginIds and calls a different API. The user sees the result only as a toast, and
 * there is no callback to the caller. On success a HomeRefreshEvent with FOLLOW is posted on the
 * default EventBus so that subscribers can refresh.
 */
package com.alibaba.wireless.microsupply.supplier.detail.helper;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubscribeHelper {

    public static void subscribe(String supplierLoginId) {

        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.message.allowpushmsg");

        // The API takes a list, so the single login ID is wrapped in a one-element list.
        List<String> loginIds = new ArrayList<>();
        loginIds.add(supplierLoginId);
        mtopApi.put("supplierLoginIds", loginIds);
        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);

        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Transport success and API success must both be true. The other branch shows the
                // server's error description as the toast.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    // 成功
                    ToastUtil.showToast("打开推送消息成功！");
                    // Posted after the toast so listeners of the follow state refresh after the
                    // change.
                    EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FOLLOW));

                } else {
                    ToastUtil.showToast(netResult.errDescription);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    public static void unsubscribe(String supplierLoginId) {
        // Same flow as subscribe, apart from the API name and the success toast text.
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.message.denypushmsg");

        List<String> loginIds = new ArrayList<>();
        loginIds.add(supplierLoginId);
        mtopApi.put("supplierLoginIds", loginIds);
        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);

        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    // 成功
                    ToastUtil.showToast("关闭推送消息成功！");
                    // Subscribing and unsubscribing post the same FOLLOW event, so listeners
                    // cannot tell which one happened.
                    EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FOLLOW));

                } else {
                    ToastUtil.showToast(netResult.errDescription);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }


}
