/*
 * Sends an MTOP request built from UPPRequestParams and reports the outcome through a
 * caller-supplied callback. execute stores the callback, builds a RemoteBusiness with the BehaviX
 * TTID, registers the inner listener, starts the request and then signals start. The listener
 * sends success, business errors and system errors through process, which calls the matching
 * callback method. It then commits a tracking record tagged with the request type and publish id.
 * The callback field is shared state: execute sets it, and the listener reads it when the response
 * arrives.
 */
package com.taobao.android.upp.network;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.network.RequestTrack;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UppMTopRequest {

    private AwesomeMtopListener listener = new AwesomeMtopListener();
    private UPPRequestParams uPPRequestParams;
    private RemoteBusiness remoteBusiness;
    private UppMTopRequestCallback requestCallback;

    class AwesomeMtopListener implements IRemoteBaseListener {

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // The cast holds because execute asks startRequest to parse the response into
            // UppConfigContentResponse.
            process(true, ((UppConfigContentResponse)baseOutDo).getData(), mtopResponse, o);
            requestTrack(mtopResponse);
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            process(false, null, mtopResponse, o);
            requestTrack(mtopResponse);
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            // System errors take exactly the business-error path, so they are reported and tracked
            // the same way.
            onError(i, mtopResponse, o);
        }

        public void process(boolean success, PlanConfigContent planConfigContent, MtopResponse mtopResponse, Object o) {
            if (success) {
                if (null != requestCallback) {
                    requestCallback.success(planConfigContent);
                }
            } else {
                // Without a response there is no retCode or retMsg, so the callback hears nothing
                // on that failure.
                if (null != mtopResponse && null != requestCallback) {
                    requestCallback.error(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }
            }
            if (null != mtopResponse) {
                TLog.logd("UppMTopRequest.process", mtopResponse.getRetCode() + "," + mtopResponse.getApi());
            }
        }

    }

    public UppMTopRequest(UPPRequestParams uPPRequestParams) {
        this.uPPRequestParams = uPPRequestParams;
    }

    public void execute(UppMTopRequestCallback requestCallback) {
        // Stored before the request starts so that the listener's process can reach the callback.
        this.requestCallback = requestCallback;
        TLog.logd("UppMTopRequest", "execute");
        this.remoteBusiness = RemoteBusiness.build(uPPRequestParams, BehaviX.getTTID());
        remoteBusiness.registerListener(listener).startRequest(UppConfigContentResponse.class);
        if (null != requestCallback) {
            requestCallback.start();
        }
    }

    private void requestTrack(MtopResponse mtopResponse) {
        RequestTrack.commitState(mtopResponse, getOtherInfo(uPPRequestParams));
    }

    /**
     * With null params the tracking record gets no extra info, because this method returns null.
     */
    private JSONObject getOtherInfo(UPPRequestParams uppRequestParams) {
        if (null == uppRequestParams) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("requestType", uppRequestParams.requestType);
        jsonObject.put("publishId", uppRequestParams.publishId);
        return jsonObject;
    }

    public interface UppMTopRequestCallback {
        void start();
        void success(PlanConfigContent planConfigContent);
        void error(String retCode, String retMsg);
    }

}
