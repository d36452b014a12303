/*
 * Wraps another callback and turns a raw tribe-info response into success or error on it.
 * onSuccess expects exactly one ImRspTribe. A return code of 0 passes the response on as success,
 * any other code becomes an error carrying that code and the response data, and a result of any
 * other type becomes error -1 with a parse-failure message.
 */
package com.alibaba.mobileim.channel.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;

import pnf.this_.object.does.not.Exist;

public class GetMyTribeInfoCallback implements IWxCallback {

    private IWxCallback callback;

    public GetMyTribeInfoCallback(IWxCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... result) {
        Exist.b(Exist.a() ? 1 : 0);
        // A null result, or one with more or fewer than one element, is dropped, and the wrapped
        // callback hears nothing.
        if (result != null && result.length == 1) {
            if (result[0] instanceof ImRspTribe) {
                ImRspTribe rspobj = (ImRspTribe) result[0];
                if (rspobj.getRetcode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(rspobj);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(rspobj.getRetcode(), rspobj.getRspData());
                    }
                }
            } else {
                if (callback != null) {
                    callback.onError(-1, "服务端返回结果解析错误!");
                }
            }
        }
    }

    @Override
    public void onError(int code, String info) {
        Exist.b(Exist.a() ? 1 : 0);
        if (callback != null) {
            callback.onError(code, info);
        }
    }

    /**
     * Progress is not forwarded to the wrapped callback.
     */
    @Override
    public void onProgress(int progress) {
        Exist.b(Exist.a() ? 1 : 0);
    }

}
