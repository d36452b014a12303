/*
 * Wraps a callback around the get-token reply: a reply with retcode 0 stores its token and the
 * current wall-clock time in the account's sync environment, then passes the token on. Any other
 * reply becomes an error, and progress and errors go through unchanged.
 */
package com.alibaba.mobileim.channel.cloud.common;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.service.IEgoAccount;

/**
 * Takes the cloud token the server answered into the account's sync environment (with the
 * time it was got), then hands on.
 */
public class MyReqGetTokenNotify implements IWxCallback {

    private final IWxCallback mCallback;
    private final IEgoAccount mSyncEnv;

    public MyReqGetTokenNotify(IWxCallback callback, IEgoAccount syncEnv) {
        mCallback = callback;
        mSyncEnv = syncEnv;
    }

    @Override
    public void onSuccess(Object... result) {
        // Only a single ImRspGetToken counts as a reply; anything else, including a null result,
        // is reported as onError with code 0.
        if (result != null && result.length == 1 && result[0] instanceof ImRspGetToken) {
            ImRspGetToken rsp = (ImRspGetToken) result[0];
            if (rsp.getRetcode() == 0) {
                if (mSyncEnv != null) {
                    // The environment is set before the callback runs, so a callback that reads it
                    // already sees the new token.
                    mSyncEnv.setCloudToken(rsp.getToken());
                    mSyncEnv.setCloudTokenTime(System.currentTimeMillis());
                }
                if (mCallback != null) {
                    mCallback.onSuccess(rsp.getToken());
                }
                return;
            }
            onError(rsp.getRetcode(), "");
            return;
        }
        onError(0, "");
    }

    @Override
    public void onError(int code, String info) {
        if (mCallback != null) {
            mCallback.onError(code, info);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (mCallback != null) {
            mCallback.onProgress(progress);
        }
    }
}
