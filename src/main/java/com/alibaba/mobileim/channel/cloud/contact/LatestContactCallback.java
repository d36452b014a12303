/*
 * Builds a get-recent-contacts request with a count, an optional comma-joined site list and a
 * start time, and signs it with the account's cloud key and token. It sends the request over the
 * TCP channel and hands the callback the reply's "result" object as a string, or an error.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the cloud store for the recent contacts of the account (at most count, of the given
 * sites, since the given time); the callback hears the "result" JSON of the answer.
 */
public class LatestContactCallback extends CloudRequestCallback {

    private static final String TAG = "LatestContactCallback";
    private final int mCount;
    private final boolean mIsNew;
    private final long mTime;
    private final String[] mSites;

    public LatestContactCallback(EgoAccount egoAccount, int count, boolean isNewFlag, long time, int appId, String[] sites, IWxCallback callback) {
        super(egoAccount, appId, callback);
        mCount = count;
        mIsNew = isNewFlag;
        mTime = time;
        mSites = sites;
    }

    @Override
    protected void internalRequest(boolean isInAsyncThread) {
        com.alibaba.mobileim.channel.cloud.itf.CloudGetRecentContactsRequest request =
                new com.alibaba.mobileim.channel.cloud.itf.CloudGetRecentContactsRequest();
        // One server-time value divided by 1000 feeds both addNow and addToken; key or token
        // failures are logged and the request is still sent.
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
        request.addCount(mCount);
        if (mSites != null) {
            // Sites {"a","b"} become "a,b"; with null sites no site parameter is added.
            request.addSite(android.text.TextUtils.join(",", mSites));
        }
        // Without the new flag the start time is sent as 0 and the given time is ignored.
        request.addBtime(mIsNew ? mTime : 0);

        requestTcpChannel(request.getRequestParamForTcpChannel());
    }

    @Override
    protected int getCommonCmd() {
        return 4097;
    }

    @Override
    public void onSuccess(Object... result) {
        if (result == null || result.length != 1 || result[0] == null) {
            onError(11, "");
            return;
        }
        try {
            JSONObject json = new JSONObject(result[0].toString());
            // The code comes from "code", else "retCode", else -1; any non-zero value is an error
            // with the reply's "result" text.
            int code = json.optInt("code", json.optInt("retCode", -1));
            if (code != 0) {
                onError(code, json.optString("result"));
                return;
            }
            JSONObject res = json.optJSONObject("result");
            if (mCallback != null) {
                // A missing or non-object "result" gives the callback an empty string rather than
                // null.
                mCallback.onSuccess(res == null ? "" : res.toString());
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e);
            onError(1, "json error");
        }
    }
}
