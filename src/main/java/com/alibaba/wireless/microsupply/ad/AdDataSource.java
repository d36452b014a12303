/*
 * Fetches the splash-ad item through one blocking Mtop request. It returns the first item of the
 * first list in the response, or null when the call fails, reports no success or lacks that
 * nesting.
 */
package com.alibaba.wireless.microsupply.ad;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

public class AdDataSource {
    public static JSONObject remoteFetch(){
        MtopApi mapi = new MtopApi();
        mapi.API_NAME = "mtop.cbu.wireless.datasource.query";
        mapi.NEED_ECODE = false;
        mapi.NEED_SESSION = false;
        mapi.put("dsId", "678240");
        mapi.put("param", "{}");

        JSONObject result = null;
        try {
            NetResult res = ServiceManager.get(NetService.class).syncConnect(new NetRequest(mapi, JSONObject.class));
            if (res != null && res.getData() != null) {
                if (res.isSuccess()) {

                    // Any missing level or empty array throws here, and the catch below turns that
                    // into a null result.
                    result = ((JSONObject) res.getData()).getJSONObject("data").getJSONObject("data").getJSONArray("list").getJSONObject(0).getJSONArray("items").getJSONObject(0);

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
