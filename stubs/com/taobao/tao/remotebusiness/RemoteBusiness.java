// Stand-in for the mtop SDK business layer (not served): sends a request through MtopBuilder (so the server
// stand-in answers it) and reports on the main thread: onSuccess with the body parsed into the output class,
// onSystemError (IRemoteBaseListener) for gateway/network/session failures, onError otherwise.
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

public class RemoteBusiness extends MtopBuilder {
    private IRemoteListener listener;

    protected RemoteBusiness(MtopRequest request, String ttid) {
        super(Mtop.instance(null), request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject input, String ttid) {
        return new RemoteBusiness(MtopConvert.inputDoToMtopRequest(input), ttid);
    }

    public RemoteBusiness registeListener(IRemoteListener listener) {
        this.listener = listener;
        return this;
    }

    public RemoteBusiness registerListener(IRemoteListener listener) {
        return registeListener(listener);
    }

    public void startRequest(final Class<?> outputClass) {
        addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, final Object context) {
                final MtopResponse response = event.getMtopResponse();
                final Object outDo = response.isApiSuccess() && outputClass != null
                        ? MtopConvert.jsonToOutputDO(response.getBytedata(), outputClass) : null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, outDo, context);
                    }
                });
            }
        });
        asyncRequest();
    }

    private void deliver(MtopResponse response, Object outDo, Object context) {
        IRemoteListener l = listener;
        if (l == null) {
            return;
        }
        if (response.isApiSuccess()) {
            l.onSuccess(0, response, outDo instanceof BaseOutDo ? (BaseOutDo) outDo : null, context);
        } else if (l instanceof IRemoteBaseListener && (response.isSystemError() || response.isNetworkError()
                || response.isSessionInvalid() || response.isMtopSdkError())) {
            ((IRemoteBaseListener) l).onSystemError(0, response, context);
        } else {
            l.onError(0, response, context);
        }
    }
}
