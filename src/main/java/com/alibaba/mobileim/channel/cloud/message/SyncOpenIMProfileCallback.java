/*
 * Fetches OpenIM profiles for a list of user ids from the cloud service and hands the raw JSON
 * reply back. internalRequest builds a signed CloudProfileRequest holding the converted and
 * encoded ids, then sends it over TCP or HTTP. Replies reach parseResult either directly or
 * through onSuccess. A return code of 0 delivers the whole JSON string, 51001 and 51003 fetch a
 * new token a limited number of times, and anything else reports error 254.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudJsonNameConst;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudProfileRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncOpenIMProfileCallback  extends CloudRequestCallback{


    /**
     * Filled from targetIds only when they are non-null and non-empty; otherwise an empty array is
     * still sent.
     */
    private List<String> uids = new ArrayList<String>();

    public SyncOpenIMProfileCallback(EgoAccount egoAccount, int appId, List<String> targetIds, IWxCallback callback) {
        super(egoAccount, appId, callback);
        if(targetIds!=null&&!targetIds.isEmpty()){
            uids.addAll(targetIds);
        }
    }

    @Override
    public void onSuccess(Object... result) {
        // A reply that is null or not a single String goes straight to the caller as error 11, not
        // through onError.
        if (result != null && result.length == 1) {
            String jsonStr = (String) result[0];
            if (jsonStr!=null) {
                parseResult(jsonStr.getBytes());
                return;
            }
        }
        if (mCallback != null) {
            mCallback.onError(11, "");
        }
    }


    @Override
    protected void internalRequest(boolean isInAsyncThread) {
        CloudProfileRequest request = new CloudProfileRequest();
        String actor = getActor();
        request.addActor(actor);
        request.addNow(mEgoAccount.getServerTime() / 1000);
        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(),
                    mEgoAccount.getServerTime() / 1000, actor);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        JSONArray array = new JSONArray();
        if (!uids.isEmpty()) {
            int i = 0;
            try {
                // Each id is converted by hupanIdToTbId and then encoded, kept in its original
                // position by i. A JSONException stops the loop, so only the ids before it are
                // sent.
                for (String u : uids) {
                    u = AccountUtils.hupanIdToTbId(u);
                    array.put(i, Base64Util.fetchEcodeLongUserId(u));
                    i++;
                }
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
        request.addUids(array.toString());
        request.addUids(array);
        if(isUseTcpChannel()) {
            requestTcpChannel(request.getRequestParamForTcpChannel());
        } else {
            // A synchronous post is parsed inline when already on a worker thread; the
            // asynchronous post returns here through onSuccess.
            if(isInAsyncThread) {
                byte[] responseBin = HttpChannel.getInstance().syncPostRequest(HttpChannel.getCloudBaseUrl()+"imcloud/openim/user/profile", request.getParams());
                parseResult(responseBin);
            } else {
                HttpChannel.getInstance().asyncPostRequest(HttpChannel.getCloudBaseUrl()+"imcloud/openim/user/profile", request.getParams(), this);
            }
        }
    }

    @Override
    protected int getCommonCmd() {
        return 12289;
    }

    protected void parseResult(byte[] responseBin) {
        // Always decrypted, whatever the channel, before JSON parsing.
        String jsonStr = this.decryptCloudResponse(responseBin);
        try {
            if (IMChannel.DEBUG){
                WxLog.d(TAG, "openIMProfile:" + jsonStr);
            }
            JSONObject obj = new JSONObject(jsonStr);
            int rc = obj.getInt(CloudJsonNameConst.getRetCodeName(isUseTcpChannel()));
            if (rc == 0) {
                if(mCallback!=null){
                    mCallback.onSuccess(jsonStr);
                }
                return;
            }else {
                // The pre-increment means counter values 1 and 2 fetch a new token; the third such
                // reply falls through to the statistics commit and error 254.
                if ((rc == 51001 || rc == 51003) && ++mGetRctCntsTimes < 3) {
                    // 重新获取token，最多共尝试三次
                    getToken();
                    return ;
                }
                if(mAppId==2){
                    TBS.Ext.commitEvent(24207,0,jsonStr,"0");
                }
            }
        }catch (JSONException e){
            if(!TextUtils.isEmpty(jsonStr)&&mAppId==2){
                TBS.Ext.commitEvent(24207,0,jsonStr,"0");
            }
            WxLog.e("WxException", e.getMessage(), e);
        }
        // Reached for any non-zero code not retried above, or when JSON parsing fails.
        onError(254,"");
    }
}
