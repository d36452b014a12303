/*
 * Sends a receiver's manifest edits to the server as one asynchronous POST. EDIT_TYPE_MODIFY calls
 * a single-modify API built from the first list entry, and any other type builds a batch-add API
 * that carries the whole list. The parsed MtopResponseData, or the failure, goes to the caller's
 * listener.
 */
package com.alibaba.wireless.microsupply.business.manifest.helper;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.manifest.mtop.add.BatchAddManifestModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import java.util.List;

public class ManifestHelper {

    public static final int EDIT_TYPE_ADD = 1;
    public static final int EDIT_TYPE_MODIFY = 2;

    /**
     * Only EDIT_TYPE_MODIFY is checked, so any other value, EDIT_TYPE_ADD included, takes the
     * batch-add path. The modify path needs at least one entry, because it reads batchList.get(0)
     * and ignores the rest.
     */
    public static void editManifest(int editType, List<BatchAddManifestModel> batchList, NetDataListener listener) {
        MtopApi mtopApi;
        if (editType == EDIT_TYPE_MODIFY) {
            mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.proxyorderlist.singlemodify");
            mtopApi.put("totalPrice", batchList.get(0).totalPrice);
            mtopApi.put("addressInfo", batchList.get(0).microSupplyAddressInfoModel);
            mtopApi.put("orderlist", batchList.get(0).microSupplyProxyOrderlistInputModels);
        } else {
            // The batch-add API is built by hand and asks for both the ecode and a session, while
            // the modify API comes pre-configured from MtopApiManager.
            mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.alibaba.microsupply.batchAddProxyOrderlist";
            mtopApi.NEED_ECODE = true;
            mtopApi.NEED_SESSION = true;
            mtopApi.VERSION = "1.0";
            mtopApi.put("batchProxyOrderlistInput", batchList);
        }
        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
        NetService service = ServiceManager.get(NetService.class);
        // The order payload goes in a POST body, not in query parameters.
        request.setMethodPost(true);
        service.asynConnect(request, listener);
    }
}
