package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;

/**
 * Answer of a settings change: when the settings service took it, the subclass keeps the new
 * values (success()) and the caller hears success.
 */
public abstract class ConfigSettingCallback implements IWxCallback {

    protected IWxCallback callback;

    public ConfigSettingCallback(IWxCallback callback) {
        this.callback = callback;
    }

    /** The change was taken: keep the new values. */
    public abstract void success();

    @Override
    public void onSuccess(Object... result) {
        if (result != null && result.length == 1 && result[0] instanceof ImRspCommoncmd
                && ((ImRspCommoncmd) result[0]).getRetcode() != 0) {
            onError(((ImRspCommoncmd) result[0]).getRetcode(), ((ImRspCommoncmd) result[0]).getRsp());
            return;
        }
        success();
        if (callback != null) {
            callback.onSuccess(result);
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
