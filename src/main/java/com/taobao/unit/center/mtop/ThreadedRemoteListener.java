/*
 * Moves MTOP callbacks for a caller's listener onto a pool thread. Unlike CardRemoteListener, it
 * does no per-card bookkeeping. The business instance is used only for its logger.
 */
package com.taobao.unit.center.mtop;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.tao.remotebusiness.IRemoteListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

class ThreadedRemoteListener implements IRemoteListener {

    final IRemoteListener callback;
    final TBUnitCenterBusiness business;
    ThreadedRemoteListener(TBUnitCenterBusiness business ,IRemoteListener callback) {
        this.business = business;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final int requestType, final MtopResponse mtopResponse, final BaseOutDo businessObject, final Object reseved) {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // With a null callback, the posted task does nothing. A throwing callback is
                // logged under the tag "BaseRunnable" and is not passed on to the pool.
                if(callback != null){
                    try {
                        callback.onSuccess(requestType, mtopResponse, businessObject, reseved);
                    }catch (Throwable e){
                        business.unitCenterLog.e("BaseRunnable",e);
                    }
                }
            }
        });

    }

    @Override
    public void onError(final int requestType, final MtopResponse mtopResponse, final Object reseved) {
        // The error path posts its own task the same way, so the caller's onError is dispatched
        // through the pool rather than called directly.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                if(callback != null){
                    try {
                        callback.onError(requestType, mtopResponse, reseved);
                    }catch (Throwable e){
                        business.unitCenterLog.e("BaseRunnable",e);
                    }
                }
            }
        });
    }
}
