package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;

/**
 * Answer of a settings query: the settings service answers JSON (ImRspCommoncmd), which the
 * subclass reads; errors go straight to the caller.
 */
public abstract class QuerySettingCallback implements IWxCallback {

    protected IWxCallback callback;

    public QuerySettingCallback(IWxCallback callback) {
        this.callback = callback;
    }

    /** The JSON the settings service answered. */
    public abstract void success(String result);

    public abstract void parseResult(String jsonResultStr);

    @Override
    public void onSuccess(Object... result) {
        if (result != null && result.length == 1 && result[0] instanceof ImRspCommoncmd) {
            ImRspCommoncmd rsp = (ImRspCommoncmd) result[0];
            if (rsp.getRetcode() == 0) {
                success(rsp.getRsp());
                return;
            }
            onError(rsp.getRetcode(), rsp.getRsp());
            return;
        }
        onError(0, "no settings answer");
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
