/*
 * Builds a delete-recent-contacts request for the given user ids, signed with the account's cloud
 * key and token, and sends it over the TCP channel. The JSON reply is then checked, and the
 * callback gets either an empty success or an error with the server's code and message.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONArray;

import java.util.List;

/**
 * Removes contacts from the recent contacts of the account in the cloud store.
 */
public class DelLatestContactCallback extends CloudRequestCallback {

    private static final String TAG = "DelLatestContactCallback";
    private final List<String> mIds;

    public DelLatestContactCallback(EgoAccount egoAccount, List<String> ids, int appId, IWxCallback callback) {
        super(egoAccount, appId, callback);
        mIds = ids;
    }

    @Override
    protected void internalRequest(boolean isInAsyncThread) {
        com.alibaba.mobileim.channel.cloud.itf.CloudDelRecentContactRequest request =
                new com.alibaba.mobileim.channel.cloud.itf.CloudDelRecentContactRequest();
        // One timestamp, the server time divided by 1000, feeds both addNow and addToken so the
        // two agree.
        long now = mEgoAccount.getServerTime() / 1000;
        String actor = getActor();
        request.addActor(actor);
        request.addNow(now);
        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(), now, actor);
        } catch (Exception e) {
            // A failure to add the key or the token is only logged; the request is still sent.
            WxLog.w(TAG, e);
        }
        JSONArray uids = new JSONArray();
        // A null id list sends an empty uids array; each id is encoded with fetchEcodeLongUserId.
        if (mIds != null) {
            for (String id : mIds) {
                uids.put(Base64Util.fetchEcodeLongUserId(id));
            }
        }
        request.addUids(uids);

        requestTcpChannel(request.getRequestParamForTcpChannel());
    }

    @Override
    protected int getCommonCmd() {
        return 4099;
    }

    @Override
    public void onSuccess(Object... result) {
        if (result == null || result.length != 1 || result[0] == null) {
            onError(11, "");
            return;
        }
        try {
            JSONObject json = new JSONObject(result[0].toString());
            // The code comes from "code", else "retCode", else -1: {"retCode":0} succeeds,
            // {"code":5,"result":"x"} gives onError(5, "x"), and a reply with neither key fails
            // with -1.
            int code = json.optInt("code", json.optInt("retCode", -1));
            if (code != 0) {
                onError(code, json.optString("result"));
                return;
            }
            if (mCallback != null) {
                mCallback.onSuccess();
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e);
            onError(1, "json error");
        }
    }
}
