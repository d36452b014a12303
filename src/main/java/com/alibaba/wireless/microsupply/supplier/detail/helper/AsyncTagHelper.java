/*
 * Sends a list of offer IDs to the benefits API and hands the parsed TagResponse, or a failure, to
 * the caller's TagCallBack. The request is asynchronous, so the result arrives later through the
 * NetDataListener.
 */
package com.alibaba.wireless.microsupply.supplier.detail.helper;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.List;

public class AsyncTagHelper {

    public static void asyncSetTag(List<Long> ids, final TagCallBack callBack) {

        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.benefits.get");
        // A null or empty ID list reports fail at once and sends no request.
        if (ids == null || ids.size() == 0) {
            callBack.fail();
            return;
        }
        mtopApi.put("offerIds", ids);
        NetRequest request = new NetRequest(mtopApi, TagResponse.class);
        // The ID list goes in a POST request.
        request.setMethodPost(true);
        ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Both transport success and API success are required; anything else, including a
                // server-side error, is reported only as fail, with no detail.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    callBack.success((TagResponse)netResult.getData());
                } else {
                    callBack.fail();
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    public interface TagCallBack {
        void success(TagResponse response);
        void fail();
    }
}
