/*
 * Toggles an offer's favourite state from a Dinamic event and redraws the template to match.
 * handleEvent reads the offer id and the current state from the argument list. It calls the delete
 * API when the offer is already a favourite and the add API otherwise. On a successful reply it
 * posts a Runnable that calls refreshUI with the new state and shows a toast. refreshUI writes the
 * state into the target JSON and rebinds it to the context's root view, while createFavRequest
 * builds the request for either API.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.fav;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class FavEvent extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String s, Object o, final Object target, final Object context) {
        super.handleEvent(view, s, o, target, context);

        if (!(o instanceof ArrayList)){
            return ;
        }
        ArrayList list = (ArrayList) o;
        // Element 0 must be the offer id and element 1 the current state as a string; fewer than
        // two elements ends the event with no request.
        if (list.size() < 2){
            return;
        }
        String offerId = (String) list.get(0);
        // Any value other than exactly "true" (null or "TRUE" included) counts as not favourited,
        // so the add API is called.
        String isFav = "true".equals((String) list.get(1)) ? "true":"false";
        NetService service = ServiceManager.get(NetService.class);
        // favAPi
        if ("true".equals(isFav)) {
            service.asynConnect(createFavRequest("mtop.1688.wl.microsupply.favorite.delete",offerId), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                        // A null result or a failed API call leaves the template unchanged and
                        // shows no message.
                        if (netResult != null && netResult.isApiSuccess()){
                            // The UI refresh and toast are handed to Handler_ instead of running
                            // directly inside the network callback.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // target and context are the outer method's final parameters
                                    // captured here; a wrong type fails its cast inside the posted
                                    // Runnable, not in handleEvent.
                                    refreshUI((JSONObject)target,false, (DinamicContext) context);
                                    ToastUtil.showToast("已取消收藏");
                                }
                            });
                        }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }else {
            service.asynConnect(createFavRequest("mtop.1688.wl.microsupply.favorite.add",offerId), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                        if (netResult != null && netResult.isApiSuccess()){
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshUI((JSONObject)target,true, (DinamicContext) context);
                                    ToastUtil.showToast("收藏成功");
                                }
                            });
                        }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }
    }

    private void refreshUI(JSONObject target,boolean isFav, DinamicContext context) {
        // Either being null skips the rebind, but the caller still shows its toast afterwards.
        if (target == null || context == null){
            return;
        }
        JSONObject data = target.getJSONObject("data");
        // The state is stored as the string "true" or "false", the same form handleEvent compares
        // list element 1 against.
        data.put("isFav",String.valueOf(isFav));
        target.put("data",data);
        // Rebinds starting from the context's root view rather than from the tapped view.
        Dinamic.bindData(context.getRootView(), target, context);
    }

    private NetRequest createFavRequest(String apiName, String offerId) {
        // Both APIs share version "1.0" and the single offerId parameter; the reply is parsed as a
        // plain JSONObject, and only its success flag is read.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = apiName;
        mtopApi.VERSION = "1.0";
        mtopApi.put("offerId", offerId);

        NetRequest request = new NetRequest(mtopApi, JSONObject.class);
        return request;
    }
}
