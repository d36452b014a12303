/*
 * Relays an MTOP result for one card to a caller's listener on a pool thread, then removes the
 * card id from the shared taskSet of TBUnitCenterBusiness. Both the success and error paths call
 * the caller first and do the removal afterwards, so the id stays in the set until the callback
 * has returned or thrown.
 */
package com.taobao.unit.center.mtop;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.tao.remotebusiness.IRemoteListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

class CardRemoteListener implements IRemoteListener {

    final IRemoteListener callback;
    final TBUnitCenterBusiness business;
    final String cardId;

    CardRemoteListener(TBUnitCenterBusiness business, IRemoteListener callback, String cardId) {
        this.business = business;
        this.callback = callback;
        this.cardId = cardId;
    }

    @Override
    public void onSuccess(final int requestType, final MtopResponse mtopResponse, final BaseOutDo businessObject, final Object reseved) {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // With a null callback, the removal below still runs. A throwing callback is
                // logged and swallowed, so the removal is still reached.
                if (callback != null) {
                    try {
                        callback.onSuccess(requestType, mtopResponse, businessObject, reseved);
                    } catch (Throwable e) {
                        business.unitCenterLog.e("BaseRunnable", e);
                    }
                }
                // taskSet is a plain HashSet shared across threads, so the removal locks on the
                // set itself.
                synchronized (business.taskSet) {
                    business.taskSet.remove(cardId);
                }
            }
        });
    }

    @Override
    public void onError(final int requestType, final MtopResponse mtopResponse, final Object reseved) {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                if (callback != null) {
                    try {
                        callback.onError(requestType, mtopResponse, reseved);
                    } catch (Throwable e) {
                        business.unitCenterLog.e("BaseRunnable", e);
                    }
                }
                // This is the same cleanup as the success path, so the id is removed on failure as
                // well.
                synchronized (business.taskSet) {
                    business.taskSet.remove(cardId);
                }
            }
        });
    }
}
