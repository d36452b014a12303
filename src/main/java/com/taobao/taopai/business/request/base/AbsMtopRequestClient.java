/*
 * Base for callback-style mtop clients. execute stores the params and builds the MtopRequest from
 * them and the subclass's API name and version. It wraps the request in a RemoteBusiness with this
 * object as listener, lets the subclass configure and send it, and marks the client busy. Results
 * reach the listener set with setListener or, when none is set, the weakly held one passed to
 * execute. Subclasses must override onSuccess, which throws here.
 */
package com.taobao.taopai.business.request.base;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

@Deprecated
/**
 * 改用
 * @see com.taobao.taopai.business.request.RequestBuilder
 */
public abstract class AbsMtopRequestClient<T1, T2> implements IRemoteBaseListener {

    protected boolean isRequesting = false;
    protected RemoteBusiness mRemoteBusiness;

    protected T1 mRequestParams;
    /**
     * Weak, so a listener the caller stops referencing is dropped and its callbacks are skipped
     * silently.
     */
    protected WeakReference<MtopRequestListener<T2>> mRequestListenerRef;

    /**
     * When set, it takes precedence over the weak listener in both error callbacks.
     */
    private MtopRequestListener<T2> listener;


    public void execute(T1 params, MtopRequestListener<T2> requestListener) {
        // Params must be stored before setupMtopRequest, which reads them.
        mRequestParams = params;
        mRequestListenerRef = new WeakReference<>(requestListener);

        MtopRequest mtopRequest = new MtopRequest();
        setupMtopRequest(mtopRequest);

        mRemoteBusiness = RemoteBusiness.build(mtopRequest);
        mRemoteBusiness.registeListener(this);

        setupRemoteBusiness(mRemoteBusiness);

        isRequesting = true;
        sendRequest(mRemoteBusiness);
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void cancel() {
        // Before any execute there is no business to cancel and the flag stays as it is.
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
            isRequesting = false;
        }
    }

    protected void setupMtopRequest(final MtopRequest mtopRequest) {
        // request data
        if (mRequestParams instanceof MtopRequestParams) {
            MtopRequestParams mtopRequestParams = (MtopRequestParams) mRequestParams;
            mtopRequest.setData(JSON.toJSONString(mtopRequestParams.toMap()));
        } else {
            mtopRequest.setData(JSON.toJSONString(mRequestParams));
        }

        // mtop api
        mtopRequest.setApiName(getApiName());

        // mtop api version
        mtopRequest.setVersion(getApiVersion());
    }

    protected abstract void setupRemoteBusiness(RemoteBusiness remoteBusiness);

    protected abstract void sendRequest(RemoteBusiness remoteBusiness);

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Subclasses must override this; reaching the base version throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // Cleared on both error paths so isRequesting reports idle after a failure.
        isRequesting = false;
        if (listener != null) {
            listener.onFailure(mtopResponse);
        } else {
            MtopRequestListener<T2> requestListener = mRequestListenerRef.get();
            if (requestListener != null) {
                requestListener.onFailure(mtopResponse);
            }
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        isRequesting = false;
        if (listener != null) {
            listener.onSystemFailure(mtopResponse);
        } else {
            MtopRequestListener<T2> requestListener = mRequestListenerRef.get();
            if (requestListener != null) {
                requestListener.onSystemFailure(mtopResponse);
            }
        }
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    public void setListener(MtopRequestListener<T2> listener) {
        this.listener = listener;
    }

    @Nullable
    public MtopRequestListener<T2> getListener() {
        return listener;
    }

}
