/*
 * Requests per-offer benefit data for a list of offer ids with a POST call. Each path ends in one
 * TagCallBack method: success with the parsed response, or fail.
 */
package com.alibaba.wireless.microsupply.helper.tag;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.List;

public class AsyncTagHelper {

    public static void asyncSetTag(List<Long> offerIds, final TagCallBack callBack) {

        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.benefits.get");

        // A null or empty id list fails at once with no network call, and callBack.fail runs
        // synchronously inside asyncSetTag.
        if (offerIds == null || offerIds.size() == 0) {
            callBack.fail();
            return;
        }

        mtopApi.put("offerIds", offerIds);

        NetRequest request = new NetRequest(mtopApi, TagResponse.class);
        request.setMethodPost(true);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult data) {
                if (data.isSuccess() && data.isApiSuccess()) {

                    // On success the body is passed on as is, so its data map may still be null
                    // and callers should check it.
                    callBack.success((TagResponse) data.getData());
                } else {
                    callBack.fail();
                }

            }
        });

    }

    /**
     * Receives the outcome of asyncSetTag. fail carries no reason.
     */
    public interface TagCallBack {
        void success(TagResponse response);
        void fail();
    }

}
