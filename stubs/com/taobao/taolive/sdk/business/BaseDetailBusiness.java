// Stand-in for the live SDK (not served): sends a request object through the mtop layer and
// hands the answer to the listener given at construction.
package com.taobao.taolive.sdk.business;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseDetailBusiness {

    protected com.taobao.tao.remotebusiness.IRemoteBaseListener mListener;

    public BaseDetailBusiness(com.taobao.tao.remotebusiness.IRemoteBaseListener listener) {
        mListener = listener;
    }

    public void startRequest(int requestType, IMTOPDataObject request, Class<?> responseClass) {
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request, null);
        if (mListener != null) {
            remoteBusiness.registerListener(mListener);
        }
        remoteBusiness.startRequest(responseClass);
    }
}
