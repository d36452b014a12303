/*
 * Builds one cloud request that turns message sync on or off for the account, sends it over the
 * TCP channel and reads the JSON answer. internalRequest fills the request from the account's
 * server time, the actor and the sync environment's key and token. onSuccess checks the answer's
 * code and then hands the requested state to the caller's callback; every failing case goes
 * through onError instead.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the cloud sync of the messages of the account on or off; the callback hears the new
 * state.
 */
public class OpenSyncStateCallback extends CloudRequestCallback {

    private static final String TAG = "OpenSyncStateCallback";
    /**
     * The state asked for: sent as stat 1 or 0, and passed unchanged to the callback on success.
     */
    private final boolean mAllow;

    public OpenSyncStateCallback(EgoAccount egoAccount, int appId, boolean isAllow, IWxCallback callback) {
        super(egoAccount, appId, callback);
        mAllow = isAllow;
    }

    @Override
    protected void internalRequest(boolean isInAsyncThread) {
        com.alibaba.mobileim.channel.cloud.itf.CloudChgQStatRequest request =
                new com.alibaba.mobileim.channel.cloud.itf.CloudChgQStatRequest();
        // Server time divided by 1000, e.g. 5,432,100 becomes 5,432; the same value goes into
        // addNow and into the token.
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
        request.addStat(mAllow ? 1 : 0);

        requestTcpChannel(request.getRequestParamForTcpChannel());
    }

    @Override
    protected int getCommonCmd() {
        return 8194;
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
            // The code comes from "code", then "retCode", else -1, so {"retCode":0} succeeds and
            // {} fails with -1.
            int code = json.optInt("code", json.optInt("retCode", -1));
            if (code != 0) {
                onError(code, json.optString("result"));
                return;
            }
            if (mCallback != null) {
                mCallback.onSuccess(mAllow);
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e);
            onError(1, "json error");
        }
    }
}
