/*
 * Builds a cloud request for the stored messages of one conversation within a time window, sends
 * it over the TCP channel and turns the JSON answer into a list of IMsg for the callback. The
 * constructor fixes every request parameter. internalRequest adds the server-time stamp, actor,
 * key and token, then the conversation, window, count, order and optional paging key. onSuccess
 * checks the answer code before parsing.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.wxlib.util.Base64Util;

import java.util.List;

/**
 * Asks the cloud store for the messages of a shop conversation (the account and the sub
 * accounts of the shop) between two times; the callback hears the messages (a List of IMsg).
 */
public class SyncGroupMessageCallback extends CloudRequestCallback {

    private static final String TAG = "SyncGroupMessageCallback";
    private final boolean mIsSeller;
    private final String mCid;
    /**
     * Upper bound of the window, sent as etime; mEarlierTime, the lower bound, is sent as btime.
     */
    private final long mLatestTime;
    private final long mEarlierTime;
    private final int mCount;
    /**
     * Key from a previous page; when null, the nextkey field is left out of the request.
     */
    private final String mNextKey;

    public SyncGroupMessageCallback(EgoAccount egoAccount, boolean isSeller, int appId, IWxCallback callback, String cId, long latestTime, long earlierTime, int count, String nextKey, boolean needVerify) {
        super(egoAccount, appId, callback);
        mIsSeller = isSeller;
        mCid = cId;
        mLatestTime = latestTime;
        mEarlierTime = earlierTime;
        mCount = count;
        mNextKey = nextKey;
    }

    @Override
    protected void internalRequest(boolean isInAsyncThread) {
        com.alibaba.mobileim.channel.cloud.itf.CloudBinaryLogRequest request =
                new com.alibaba.mobileim.channel.cloud.itf.CloudBinaryLogRequest();
        long now = mEgoAccount.getServerTime() / 1000;
        String actor = getActor();
        request.addActor(actor);
        request.addNow(now);
        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(), now, actor);
        } catch (Exception e) {
            WxLog.w(TAG, e);
        }
        request.addUid(Base64Util.fetchEcodeLongUserId(mCid));
        request.addBtime(mEarlierTime);
        request.addEtime(mLatestTime);
        request.addCount(mCount);
        request.addOrder(mIsSeller ? "1" : "0");
        if (mNextKey != null) {
            request.addNextkey(mNextKey);
        }

        requestTcpChannel(request.getRequestParamForTcpChannel());
    }

    @Override
    protected int getCommonCmd() {
        return 4105;
    }

    @Override
    public void onSuccess(Object... result) {
        // Exactly one non-null result is expected; anything else is reported as error 11 without
        // parsing.
        if (result == null || result.length != 1 || result[0] == null) {
            onError(11, "");
            return;
        }
        try {
            JSONObject json = new JSONObject(result[0].toString());
            // The code comes from "code", then "retCode", else -1; any non-zero code ends in
            // onError with the "result" text, or "" when that is absent.
            int code = json.optInt("code", json.optInt("retCode", -1));
            if (code != 0) {
                onError(code, json.optString("result"));
                return;
            }
            // optJSONObject yields null when "result" is missing or not an object, and the parser
            // gets that null as is, along with the account id and a null third argument.
            List<IMsg> msgs = CloudChatSyncUtil.parseCloudMsgContent(json.optJSONObject("result"), mEgoAccount.getID(), null);
            if (mCallback != null) {
                mCallback.onSuccess(msgs);
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e);
            // Malformed JSON is reported as error 1; the callback's onSuccess is then not called.
            onError(1, "json error");
        }
    }
}
