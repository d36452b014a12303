/*
 * Reports to the cloud that a list of messages from one peer have been read, and relays the
 * server's answer. internalRequest packs each message as an id and time pair and sends it only
 * over the TCP channel; with HTTP it just logs. onSuccess checks the reply and forwards either the
 * raw result or an error to the caller's callback.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudSyncMsgReadFlagRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncP2PMessageReadFlagCallback extends CloudRequestCallback {
    private final static String TAG = "SyncP2PMessageReadFlagCallback";
    private List<IMsg> msgs;
    private String msgReceiverId;


    public SyncP2PMessageReadFlagCallback(EgoAccount egoAccount, List<IMsg> msgs, int appId,String msgReceiverUid, IWxCallback callback) {
        super(egoAccount, appId, callback);
        this.msgs = msgs;
        msgReceiverId = msgReceiverUid;
    }

    @Override
    protected void internalRequest(boolean isInAsyncThread) {
        CloudSyncMsgReadFlagRequest request = new CloudSyncMsgReadFlagRequest();
        String mActor = getActor();
        request.addActor(mActor);
        // An empty receiver id is only logged, and the request is still sent without it.
        if(!TextUtils.isEmpty(msgReceiverId) ){
            request.addMsgReceiverid(msgReceiverId);
        }else{
            WxLog.e(TAG, "msgReceiverId is empty");
        }
        if(msgs != null) {
            JSONArray argsArray = new JSONArray();
            // Each message becomes a two-element array with the id as a string and the time, so
            // two messages give [["id1",t1],["id2",t2]].
            for (IMsg msg : msgs) {
                JSONArray array = new JSONArray();
                array.put("" + msg.getMsgId());
                array.put(msg.getTime());
                argsArray.put(array);
            }
            request.addMsgs(argsArray);
        }else{
            WxLog.e(TAG, "msgs is empty");
        }
        if (isUseTcpChannel()) {
            requestTcpChannel(request.getRequestParamForTcpChannel());
        } else {
            // No request goes out on HTTP, so the callback is never called in that case.
            WxLog.e(TAG, "SyncP2PMessageReadFlagCallback no http interface");
        }
    }


    @Override
    protected int getCommonCmd() {
        return 16385;
    }

    @Override
    public void onSuccess(Object... result) {
        // A null result or one with more than one element is ignored, and no callback fires.
        if (result != null && result.length == 1) {
            try {
                WxLog.d(TAG, "SyncP2PMessageReadFlagCallback result is " + result[0].toString());
                JSONObject jsonObject = new JSONObject(result[0].toString());
                // This lookup runs before the code check, so an error reply without result.msgs
                // ends in the JSON error path.
                JSONArray reflagListArray = jsonObject.getJSONObject("result").getJSONArray("msgs");
                // A zero code with an empty msgs array is still treated as an error, with the
                // "result" text as the message.
                if (jsonObject.getInt("code") != 0 || reflagListArray.length() <= 0) {
                    super.onError(jsonObject.getInt("code"), jsonObject.getString("result"));
                } else {
                    // On success the caller receives the raw, unparsed result array.
                    mCallback.onSuccess(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse failure reaches the caller as error code 1.
                mCallback.onError(1,"json error");
            }
        }
    }
}
