/*
 * Handles a dynamic-template event that activates an experience card for the buyer. handleEvent
 * reads an action type from the first argument and sends an asynchronous login-required component
 * call. When the server reports success, the callback asks the enclosing page to refresh the
 * my-page tab and, for the "recommend" type, opens the returned center URL. The server's message
 * is shown as a toast whenever data arrives.
 */
package com.alibaba.wireless.microsupply.myali.event;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.myali.event.model.ExpSpBuyerResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetExpSpBuyerCardEvent extends AbsDinamicEventHandler{

    @Override
    public void handleEvent(final View widget, String args, Object o, Object o1, Object o2) {
        try{
            // Only an ArrayList with at least one element starts the request; anything else is
            // ignored silently.
            if(o instanceof ArrayList && ((ArrayList) o).size() > 0){
                // The first element must be a String; any other type throws ClassCastException,
                // which the catch below absorbs.
                final String type = (String) ((ArrayList) o).get(0); // recommend
                NetService netService = ServiceManager.get(NetService.class);
                MtopApi mtopRequest = new MtopApi();
                mtopRequest.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
                mtopRequest.VERSION = "2.0";
                mtopRequest.NEED_ECODE = true;
                mtopRequest.NEED_SESSION = true;
                mtopRequest.put("cid","activateExpCard:activateExpCard");
                mtopRequest.put("methodName", "execute");
                // The params entry is always sent as an empty map.
                Map<String,String> params = new HashMap<>();
                mtopRequest.put("params", params);
                netService.asynConnect(new NetRequest(mtopRequest, ExpSpBuyerResponse.class), new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Transport success, API success and a body are all required; otherwise
                        // nothing happens, not even a toast.
                        if(netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null){
                            ExpSpBuyerResponse response = (ExpSpBuyerResponse)netResult.getData();
                            if(response == null || response.data == null){
                                return;
                            }
                            // result is text, so only the exact string "true" counts as success;
                            // "TRUE" or null do not.
                            if("true".equals(response.data.result)) {
                                //刷新我的页面
                                Context context = widget.getContext();
                                // The refresh event is posted only when the widget sits directly
                                // in a PageContext; navigation below does not depend on this.
                                if (context instanceof PageContext) {
                                    ((PageContext) context).getEventBus()
                                            .post(new HomeRefreshEvent(HomeRefreshEvent.MY)); //刷新我的页面
                                }
                                if ("recommend".equals(type)) {
                                    Nav.from(context).to(Uri.parse(response.data.spCenterUrl));
                                }
                            }
                            // Shown for both successful and failed activations whenever data is
                            // present.
                            ToastUtil.showToast(response.data.msg);
                        }
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }
                });
            }
        }catch (Exception e){
            // The try covers only building and sending the request; failures are printed when
            // Global.isDebug() is true and otherwise dropped.
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
