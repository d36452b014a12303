/*
 * Serves as a WindVane bridge plugin for the JS call "onPayFinished". It reads orderId from the
 * JSON params, records a tracking event and answers the callback. It then fires an asynchronous
 * MTOP request whose response decides between two outcomes. If the server says a PopLayer should
 * pop, the named event is sent as a local broadcast. Otherwise the market dialog is shown.
 */
package com.alibaba.wireless.microsupply.bridge;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.aso.MarketUtils;
import com.alibaba.wireless.microsupply.bridge.model.PayFinishedResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

import java.util.HashMap;

public class PayProcessHandler extends AliWvApiPlugin implements AliWvJsInterface {

    @Override
    protected boolean execute(String method, String params, WVCallBackContext callback) {
        try {
            // An empty method name or a null callback yields false, so the call is reported as not
            // handled.
            if (!TextUtils.isEmpty(method) && callback != null) {
                if ("onPayFinished".equals(method)) {
                    // Params must be a JSON object. A parse failure or a missing object throws,
                    // and the catch below answers the callback with failure.
                    JSONObject jsonObject = JSON.parseObject(params);
                    String orderId = jsonObject.getString("orderId");
                    DataTrack.getInstance().customEvent("bridge_PayProcessHandler");
                    onPayFinished(mContext, orderId);
                    callback.success(WVResult.RET_SUCCESS);
                    return true;
                }
            }
        } catch (Exception e) {
            // Failures still return true, because the call was recognised and the JS side has been
            // answered.
            callback.error(WVResult.RET_FAIL);
            return true;
        }
        return false;
    }

    /**
     * This method is static and needs only a Context, so it can be called outside the bridge as
     * well. The request runs asynchronously, and the result is applied in the listener.
     */
    public static void onPayFinished(final Context context, String orderId) {
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        api.VERSION = "2.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("cid", "PoplayerQueryService:PoplayerQueryService");
        api.put("methodName", "execute");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // An empty order id is left out of params rather than sent as an empty value.
        if (!TextUtils.isEmpty(orderId)) {
            map.put("orderId", orderId);
        }
        api.put("params", map);

        NetRequest request = new NetRequest(api, PayFinishedResponse.class);

        NetDataListener listener = new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                boolean popWork = false;
                // A pop requires transport success, API success and non-null data, and the server
                // must also set poplayerShouldPop.
                if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null) {
                    PayFinishedResponse response = (PayFinishedResponse) netResult.getData();
                    if (response.data != null && response.data.poplayerShouldPop) {
                        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                        intent.putExtra("event", response.data.poplayerName);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        popWork = true;
                    }
                }
                // The market dialog appears whenever no pop was broadcast, including network or
                // API failure.
                if (!popWork) {
                    MarketUtils.showDialog(context);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        };
        netService.asynConnect(request, listener);
    }

    @Override
    public AliWvJSNativeResult handler(AliWvContext aliWvContext, String... strings) {
        // This interface entry point returns no result, so only execute() does any work.
        return null;
    }
}
