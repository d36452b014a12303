/*
 * Requests the home header resources with one asynchronous mtop call and reports either the parsed
 * HomeHeaderResourceResponse or a bare failure through Callback.
 */
package com.alibaba.wireless.microsupply.feed.helper;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.feed.home.pojo.HomeHeaderResourceResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

// 微供首页顶部的资源位Mtop请求
public class HeaderResourceFetcher {

    public interface Callback {
        void success(HomeHeaderResourceResponse response);
        void fail();
    }

    public static void getHeaderResource(long resourceId, final Callback callback) {
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.home.headResources");
        // The offset sent is always 0.
        api.put("offset", 0L);
        NetRequest request = new NetRequest(api, HomeHeaderResourceResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Both the network result and the API-level result must succeed; if either fails,
                // fail() is called and no data is read.
                if (!result.isSuccess() || !result.isApiSuccess()){
                    callback.fail();
                    return;
                }
                // The cast holds because the request was built with
                // HomeHeaderResourceResponse.class as its result type.
                HomeHeaderResourceResponse response = (HomeHeaderResourceResponse) result.getData();
                callback.success(response);
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

}
