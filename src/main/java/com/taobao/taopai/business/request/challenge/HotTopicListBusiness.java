/*
 * Fetches the hot topic list through the callback-style base client. It sends a GET to the
 * queryHotTopic API at version 1.0 and delivers the HotTopicListModel from the response to the
 * listener given to execute.
 */
package com.taobao.taopai.business.request.challenge;

import android.util.Log;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class HotTopicListBusiness
        extends AbsMtopRequestClient<HotTopicListParams, HotTopicListModel> {
    private static final String TAG = "DataService";

    @Override
    protected void setupRemoteBusiness(final RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void sendRequest(final RemoteBusiness remoteBusiness) {
        // The field is the same object as the parameter, since execute assigns it before calling
        // sendRequest.
        mRemoteBusiness.startRequest(HotTopicListResponse.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        isRequesting = false;
        // A null body becomes a null response, which is passed on as onSuccess(null) rather than
        // treated as an error.
        final HotTopicListResponse response =
                (baseOutDo != null) ? ((HotTopicListResponse) baseOutDo) : null;
        // Only the weak listener from execute is consulted here, not one set with setListener.
        final MtopRequestListener<HotTopicListModel> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            return;
        }

        try {
            if (response != null) {
                requestListener.onSuccess(response.getData());
            } else {
                requestListener.onSuccess(null);
            }
        } catch (Throwable e) {
            // An exception from the listener is logged and swallowed so it does not propagate into
            // the SDK callback.
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        super.onError(i, mtopResponse, o);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        super.onSystemError(i, mtopResponse, o);
    }

    @Override
    protected String getApiName() {
        return "mtop.gohigh.topic.queryHotTopic";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
