/*
 * Base network listener that turns an mtop result into a typed payload T and sends it through two
 * stages. onDataArrive unwraps the BaseOutDo data and calls onThreadDataArrive on the delivering
 * thread. It then calls refreshUI, which posts a task through Handler_ that picks one of three
 * abstract UI callbacks, based on whether data exists and whether the network is reachable. A
 * missing result, or the error code ERR_SID_INVALID, starts a login instead, and no data callback
 * runs.
 */
package com.alibaba.wireless.microsupply.common.request;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class V5RequestListener3<T> implements NetDataListener {
    protected boolean hasData = false;
    protected List listData = null;

    @Override
    public void onDataArrive(NetResult res) {
        // A null result is treated like an expired session. The listener from loginAfterTryAgain
        // is registered before login(true) starts, so it is in place when the login finishes.
        if (res == null || "ERR_SID_INVALID".equalsIgnoreCase(res.getErrCode())) {
            AliMemberHelper.getService().addLoginListener(loginAfterTryAgain());
            AliMemberHelper.getService().login(true);
        } else {
            T data = null;
            // data stays null unless the API call succeeded and the BaseOutDo carries a payload.
            // The cast to T is unchecked, so a wrong type only fails where T is actually used.
            if (res != null && res.getData() != null && res.isApiSuccess()) {
                BaseOutDo outDo = (BaseOutDo) res.getData();
                if (outDo != null && outDo.getData() != null) {
                    data = (T) outDo.getData();
                }
            }
            // Both hooks run even when data is null, and onThreadDataArrive finishes before the UI
            // task is posted.
            onThreadDataArrive(null, data);
            refreshUI(null, data);
        }
    }

    public void onThreadDataArrive(Object apicontext, T t) {
    }

    /**
     * Subclasses can override this to supply their own listener for the re-login started in
     * onDataArrive; each call creates a new listener.
     */
    public LoginListener loginAfterTryAgain() {
        return new DefaultLoginListener(true);
    }

    protected void refreshUI(final Object apicontext, final T t) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A null payload is split by connectivity: with a network the server returned
                // nothing, so onUINoData runs; without one, onUINoNet runs.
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

    public abstract void onUINoData();

    public abstract void onUINoNet();

    public abstract void onUIDataArrive(Object apicontext, T t);

    public abstract void onUIProgress(Object apicontext, String command, int current, int total);

    private class UITask implements Runnable {

        private Object apicontext;
        private T t;

        private UITask(Object apicontext, T t) {
            this.apicontext = apicontext;
            this.t = t;
        }

        @Override
        public void run() {
            try {
                onUIDataArrive(apicontext, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return V5RequestListener3.this.toString();
        }
    }
}
