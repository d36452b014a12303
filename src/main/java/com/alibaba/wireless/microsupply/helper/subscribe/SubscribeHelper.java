/*
 * Turns push messages from one supplier on or off by sending its login id, wrapped in a
 * one-element list, to the allow or deny API. The two methods differ only in the API name and the
 * success toast. On success each shows a toast and posts a HomeRefreshEvent of type FOLLOW so the
 * home page can refresh. On failure each shows the error description from the result.
 */
package com.alibaba.wireless.microsupply.helper.subscribe;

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

    public static void subscribe(String loginId){
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest(
                "mtop.alibaba.wireless.microsupply.message.allowpushmsg");
        // The API takes a list of login ids, so the single id is wrapped. A null loginId is added
        // as a null element, not rejected.
        List<String> ids = new ArrayList<String>();
        ids.add(loginId);
        mtopApi.put("supplierLoginIds", ids);
        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String desc, int size, int total) {
            }

            @Override
            public void onDataArrive(NetResult data) {
                // Both the network call and the API must succeed. Otherwise errDescription is
                // shown as the toast text.
                if ((data.isSuccess()) && (data.isApiSuccess())) {
                    ToastUtil.showToast("打开推送消息成功！");
                    EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FOLLOW));
                } else {
                    ToastUtil.showToast(data.errDescription);
                }
            }
        });
    }

    public static void unsubscribe(String loginId){
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest(
                "mtop.alibaba.wireless.microsupply.message.denypushmsg");
        List<String> ids = new ArrayList<String>();
        ids.add(loginId);
        mtopApi.put("supplierLoginIds", ids);
        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String desc, int size, int total) {
            }

            @Override
            public void onDataArrive(NetResult data) {
                // Same success rule as subscribe. The same FOLLOW refresh event is posted, so
                // listeners cannot tell on from off by the event alone.
                if ((data.isSuccess()) && (data.isApiSuccess())) {
                    ToastUtil.showToast("关闭推送消息成功！");
                    EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FOLLOW));
                } else {
                    ToastUtil.showToast(data.errDescription);
                }
            }
        });
    }
}
