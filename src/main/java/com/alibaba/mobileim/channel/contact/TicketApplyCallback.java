/*
 * Wraps another IWxCallback and converts a single JSON string result into a TicketApplyVO before
 * passing it on. The VO carries the optional "code" and "msg" fields. Malformed JSON becomes
 * onError(400, exception message), and a missing or non-string result becomes onError(11, "").
 * Errors and progress go straight through to the wrapped callback.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取优惠券回调
 *
 */
public class TicketApplyCallback implements IWxCallback {
    private IWxCallback callback;

    public TicketApplyCallback(IWxCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... result) {
        if (result != null && result.length == 1 && result[0] instanceof String) {
            String retStr = (String) result[0];
            TicketApplyVO applyVO = new TicketApplyVO();
            try {
                JSONObject obj = new JSONObject(retStr);
                // Absent keys leave those fields as TicketApplyVO initialises them, so "{}" still
                // reaches onSuccess. A non-numeric "code" throws and takes the 400 path.
                if(obj.has("code")) {
                    applyVO.code = obj.getInt("code");
                }
                if(obj.has("msg")) {
                    applyVO.message = obj.getString("msg");
                }
                if (callback != null) {
                    callback.onSuccess(applyVO);
                }
            } catch (JSONException e) {
                onError(400, e.getMessage());
            }
        } else {
            onError(11, "");
        }
    }

    @Override
    public void onError(int code, String info) {
        if (callback != null) {
            callback.onError(code, info);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }
}
