/*
 * Builds and sends an asynchronous POST request that either adds or modifies a proxy order list
 * entry. The remote API is chosen by edit type, and the total price, address and item list go in
 * as request parameters. The result reaches only the caller's listener.
 */
package com.alibaba.wireless.microsupply.helper.manifest;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.manifest.mtop.add.AddManifestItem;
import com.alibaba.wireless.microsupply.business.manifest.mtop.add.AddressInfo;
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

    public static void editManifest(int type, double totalPrice, AddressInfo addressInfo, List<AddManifestItem> orderList, NetDataListener callBack){

        MtopApi api;
        // Only EDIT_TYPE_MODIFY picks the modify API. Any other value, including EDIT_TYPE_ADD or
        // an unknown number such as 0, falls through to the add API.
        if(type == EDIT_TYPE_MODIFY){
            api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.proxyorderlist.singlemodify");
        }else{
            api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.proxyorderlist.add");
        }

        api.put("totalPrice", totalPrice);
        api.put("addressInfo", addressInfo);

        api.put("orderlist", orderList);

        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        request.setMethodPost(true);

        netService.asynConnect(request, callBack);

    }

}
