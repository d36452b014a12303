package com.alibaba.wireless.util;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Listener of a request whose answer is a BaseOutDo: the answer's data reaches
 * onUIDataArrive on the main thread (through Handler_). A failed call or an empty answer reaches
 * onUINoData when there is a network and onUINoNet when there is none. An invalid session
 * starts a sign-in instead, and tryAgainHandler runs after it succeeds.
 */
public abstract class V5RequestListener<T> implements NetDataListener {

    @Override
    public void onDataArrive(NetResult res) {
        if (res != null && "ERR_SID_INVALID".equalsIgnoreCase(res.getErrCode())) {
            AliMemberHelper.getService().addLoginListener(loginAfterTryAgain());
            AliMemberHelper.getService().login(true);
            return;
        }
        T data = null;
        if (res != null && res.isApiSuccess() && res.getData() instanceof BaseOutDo) {
            Object outData = ((BaseOutDo) res.getData()).getData();
            if (outData != null) {
                data = (T) outData;
            }
        }
        onThreadDataArrive(null, data);
        refreshUI(null, data);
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

    /** Called on the network thread with the data (null when there is none), before the UI. */
    public void onThreadDataArrive(Object apicontext, T t) {
    }

    protected void refreshUI(final Object apicontext, final T t) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (t == null) {
                    if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                        onUINoData();
                    } else {
                        onUINoNet();
                    }
                } else {
                    onUIDataArrive(apicontext, t);
                }
            }
        });
    }

    /** The sign-in listener of an invalid session: its success runs tryAgainHandler. */
    public LoginListener loginAfterTryAgain() {
        return new DefaultLoginListener(true) {
            @Override
            public void success() {
                AliMemberHelper.getService().removeLoginListener(this);
                tryAgainHandler();
            }

            @Override
            public void failured() {
                AliMemberHelper.getService().removeLoginListener(this);
            }

            @Override
            public void cancel() {
                AliMemberHelper.getService().removeLoginListener(this);
            }
        };
    }

    /** Sends the request again after a sign-in; a listener that can do so overrides it. */
    public void tryAgainHandler() {
    }

    public void onUINoData() {
    }

    public void onUINoNet() {
    }

    public void onUIProgress(Object apicontext, String command, int current, int total) {
    }

    public abstract void onUIDataArrive(Object apicontext, T t);
}
