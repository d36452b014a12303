package com.alibaba.wireless.util.timestamp;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Listener of a request whose answer is a BaseOutDo: an invalid session reaches
 * onSessionInvalid, otherwise the answer's data (null for a failed call or an empty answer)
 * reaches onUIDataArrive; both on the main thread.
 */
public abstract class RequestListener<T> implements NetDataListener {

    @Override
    public void onDataArrive(NetResult res) {
        if (res != null && "ERR_SID_INVALID".equalsIgnoreCase(res.getErrCode())) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onSessionInvalid();
                }
            });
            return;
        }
        T data = null;
        if (res != null && res.isApiSuccess() && res.getData() instanceof BaseOutDo) {
            data = (T) ((BaseOutDo) res.getData()).getData();
        }
        final T t = data;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onUIDataArrive(null, t);
            }
        });
    }

    @Override
    public void onProgress(final String requestUrl, final int length, final int current) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(null, requestUrl, current, length);
            }
        });
    }

    public void onSessionInvalid() {
    }

    public void onUIProgress(Object source, String name, int progressValue, int total) {
    }

    public abstract void onUIDataArrive(Object source, T data);
}
