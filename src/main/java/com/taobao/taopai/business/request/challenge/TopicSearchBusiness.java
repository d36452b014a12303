/*
 * Searches topics through the callback-style base client. It sends a GET to the searchTopic API at
 * version 1.0 and hands the TopicSearchModel payload to the listener passed to execute.
 */
package com.taobao.taopai.business.request.challenge;

import android.util.Log;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class TopicSearchBusiness
        extends AbsMtopRequestClient<TopicSearchParams, TopicSearchModel> {
    private static final String TAG = "DataService";

    @Override
    protected void setupRemoteBusiness(final RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void sendRequest(final RemoteBusiness remoteBusiness) {
        // Uses the field rather than the parameter; both refer to the RemoteBusiness that execute
        // built.
        mRemoteBusiness.startRequest(TopicSearchResponse.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Cleared before the listener check, so the client reads as idle even when no listener is
        // left to notify.
        isRequesting = false;
        final TopicSearchResponse response =
                (baseOutDo != null) ? ((TopicSearchResponse) baseOutDo) : null;
        // A listener set with setListener is not used on this path; if the weak one from execute
        // is gone, the result is dropped.
        final MtopRequestListener<TopicSearchModel> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            return;
        }

        try {
            // With no parsed body the listener still gets onSuccess, with null in place of the
            // model.
            if (response != null) {
                requestListener.onSuccess(response.getData());
            } else {
                requestListener.onSuccess(null);
            }
        } catch (Throwable e) {
            // Listener exceptions stop here and are only logged under the DataService tag.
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
        return "mtop.gohigh.topic.searchTopic";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
