// Stand-in for the live SDK (not served): sends a request object through the mtop layer and
// hands the answer to the listener given at construction.
package com.taobao.taolive.sdk.business;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseDetailBusiness {

    protected com.taobao.tao.remotebusiness.IRemoteBaseListener mListener;
    private RemoteBusiness mRemoteBusiness;

    public BaseDetailBusiness(com.taobao.tao.remotebusiness.IRemoteBaseListener listener) {
        mListener = listener;
    }

    public void startRequest(int requestType, IMTOPDataObject request, Class<?> responseClass) {
        mRemoteBusiness = RemoteBusiness.build(request, null);
        if (mListener != null) {
            mRemoteBusiness.registerListener(mListener);
        }
        mRemoteBusiness.startRequest(responseClass);
    }

    public void destroy() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
            mRemoteBusiness = null;
        }
        mListener = null;
    }
}
