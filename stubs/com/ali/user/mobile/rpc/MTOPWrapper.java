// Stand-in for the sign-in SDK (not served): sends the sign-in SDK's requests through mtop and unpacks the answer's data.
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public class MTOPWrapper {
    private static final MTOPWrapper INSTANCE = new MTOPWrapper();

    public static MTOPWrapper getInstance() {
        return INSTANCE;
    }

    /** Parses the answer into the response class given and returns its data. */
    public <V> IMTOPDataObject processMtopResponse(MtopResponse response, V responseObject) {
        if (response == null || response.getBytedata() == null || response.getBytedata().length == 0) {
            return null;
        }
        BaseOutDo out = (BaseOutDo) MtopConvert.jsonToOutputDO(response.getBytedata(), responseObject.getClass());
        return out == null ? null : (IMTOPDataObject) out.getData();
    }

    public <V> Object post(IMTOPDataObject request, V responseObject) {
        RemoteBusiness business = RemoteBusiness.build(request, DataProviderFactory.getDataProvider().getTTID());
        business.reqMethod(MethodEnum.POST);
        return processMtopResponse(business.syncRequest(), responseObject);
    }

    public <V> Object post(IMTOPDataObject request, V responseObject, String userId) {
        return post(request, responseObject);
    }
}
