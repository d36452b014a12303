package com.alibaba.wireless.uone;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.popview.PopViewManager;
import com.taobao.application.common.ApmManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * UONE marketing content: the server names, for a content key, the page ({"url"}) that shows it;
 * that page opens as a pop view over the page in view. The callback hears it shown, or closed
 * with type "noshow" (no content, or no page in view) or "error" (the server failed).
 */
public class Uone {

    public static void show(String uoneKey, final ShowUICallBack callBack) {
        UoneContentRequest request = new UoneContentRequest();
        request.uoneKey = uoneKey;
        RemoteBusiness.build(request, null).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                String url = baseOutDo instanceof POJOResponse && ((POJOResponse) baseOutDo).getData() != null
                        ? ((POJOResponse) baseOutDo).getData().getString("url") : null;
                Activity activity = ApmManager.getTopActivity();
                if (TextUtils.isEmpty(url) || activity == null || activity.isFinishing()) {
                    callBack.onClose(event("noshow"));
                    return;
                }
                PopViewManager.getInstance().show(activity, url);
                callBack.onShow(event("show"));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                callBack.onClose(event("error"));
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                callBack.onClose(event("error"));
            }
        }).startRequest(POJOResponse.class);
    }

    private static ShowUIEvent event(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return new ShowUIEvent(params);
    }

    public static class UoneContentRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.1688.uone.content.get";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = true;
        public String uoneKey;
    }
}
