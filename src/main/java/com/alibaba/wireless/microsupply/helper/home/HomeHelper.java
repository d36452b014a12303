/*
 * Asks the server whether any suppliers are live and reports the answer to a HomeCallBack.
 */
package com.alibaba.wireless.microsupply.helper.home;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

public class HomeHelper {
    /**
     * The request has no parameters. success gets netResult.getData() only when both the transport
     * and the API succeed; otherwise fail is called with no detail.
     */
    public static void hasLivingSuppliers(final HomeCallBack callBack) {
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.livevideo.isliving");
        NetRequest request = new NetRequest(mtopApi, HasLivingSuppliersResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    callBack.success(netResult.getData());
                } else {
                    callBack.fail();
                }
            }
        });
    }

    /**
     * Same shape as SupplierCallBack: success passes an Object that the caller casts to
     * HasLivingSuppliersResponseData.
     */
    public interface HomeCallBack {
        void success(Object object);

        void fail();
    }
}
