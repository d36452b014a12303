package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

/**
 * Asks the server for the signed-in buyer's card (the buyer info component, session needed).
 */
public class BuyerInfoRequest {

    public static void requestBuyerInfo(NetDataListener listener) {
        StandardRequest request = new StandardRequest();
        request.setCid("queryBuyerInfoCard:queryBuyerInfoCard");
        request.setMethodName("execute");
        request.setParams(new JSONObject());
        new AliApiProxy().asyncApiCall(request, RequireLoginResponse.class, listener);
    }
}
