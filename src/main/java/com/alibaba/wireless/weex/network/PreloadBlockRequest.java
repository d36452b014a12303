/*
 * One preloaded data request, which starts its network call as soon as it is constructed and holds
 * the result until a consumer asks for it. The constructor reads the match keys from the param
 * JSON, then sendRequest builds the request and sends it asynchronously. The network listener
 * hands the result to setData, which places it in a one-slot queue. getData, which is called after
 * setCallback, waits on that queue and passes the result, the instance id and the callback id to
 * MtopRequestUtil.handleNetResult.
 */
package com.alibaba.wireless.weex.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.module.stream.AliServerParams;
import com.alibaba.wireless.weex.module.stream.MtopRequestUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PreloadBlockRequest {

    private JSONObject param;

    /**
     * The number of seconds getData waits for the response before it gives up.
     */
    private static final long TIMEOUT = 10;

    public String api = "";
    public String v = "";
    public String componentId;
    public String pageId;
    /**
     * Set when the parameters could not be parsed or the request could not be built; the proxy
     * skips preloads marked this way when it matches.
     */
    public boolean requestError = false;
    private String callBackId;

    private AliWXSDKInstance wxsdkInstance;
    private String instanceId;

    /**
     * With a capacity of one, a single result is held, and offer discards any later result while
     * one is still waiting.
     */
    private LinkedBlockingQueue<NetResult> queue = new LinkedBlockingQueue<NetResult>(1);

    public PreloadBlockRequest (JSONObject param, AliWXSDKInstance wxsdkInstance) {
        this.param = param;
        this.wxsdkInstance = wxsdkInstance;
        // The instance id is captured here, and getData reads it again if it is still empty at
        // that point.
        instanceId = wxsdkInstance.getInstanceId();
        analyseParam();
        sendRequest();
    }

    private void analyseParam() {
        JSONObject jsonParam = param;
        api = jsonParam.getString("api");
        v = jsonParam.getString("v");
        JSONObject dataParam = jsonParam.getJSONObject("param");
        if (dataParam != null ){
            JSONArray componentParams = dataParam.getJSONArray("componentParams");
            if (componentParams != null  && componentParams.size() != 0)  {
                JSONObject componentParam = (JSONObject)componentParams.get(0);
                if (componentParam != null) {
                    componentId = componentParam.getString("componentId");
                    pageId = componentParam.getString("pageId");
                }
            }
        }
    }

    public void setCallback(String callbackId) {
        this.callBackId = callbackId;
    }

    private void sendRequest() {
        AliServerParams paramObj = MtopRequestUtil.parseParams(param.toJSONString(), wxsdkInstance);
        // When parsing fails, the request is marked as an error and nothing is sent.
        if (paramObj == null) {
            requestError = true;
            return;
        }

        NetService netService = (NetService)ServiceManager.get(NetService.class);
        NetRequest request = MtopRequestUtil.buildRequest(paramObj, wxsdkInstance);
        if (request == null) {
            requestError = true;
        }
        netService.asynConnect(request, new NetDataListener() {
            public void onProgress(String desc, int size, int total) {
            }

            public void onDataArrive(NetResult data) {
                PreloadBlockRequest.this.setData(data);
            }
        });
    }

    public void getData() {
        try {
            NetResult data = null;
            long current = System.currentTimeMillis();
            // poll returns null if no result arrives within the timeout, and that null is still
            // passed on to handleNetResult.
            data = queue.poll(TIMEOUT, TimeUnit.SECONDS);
            if (TextUtils.isEmpty(instanceId)) {
                instanceId = wxsdkInstance.getInstanceId();
            }

            if (Global.isDebug()) {
                Log.e("roc", "get data cast time:" + (System.currentTimeMillis() - current));
            }
            // callBackId is whatever setCallback stored before this call, or null if it was never
            // set.
            MtopRequestUtil.handleNetResult(data, instanceId, callBackId);
        }  catch (InterruptedException e) {
            Log.e("preload block request", "", e);
        }
    }

    public void setData(NetResult data) {
        queue.offer(data);
    }
}
