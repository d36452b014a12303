/*
 * Fetches the red envelope balance from an mtop API off the calling thread and reports the result
 * through a Callback. A single shared instance is created lazily by newInstance. Each getBalance
 * call starts its own request.
 */
package com.alibaba.wireless.microsupply.business.order;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.business.order.mtop.redenvelop.RedEnvelopResponse;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

public class RedEnvelopFetcher extends ASDK {

    private static RedEnvelopFetcher sInstance;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static RedEnvelopFetcher newInstance() {
        if (sInstance == null) {
            sInstance = new RedEnvelopFetcher();
        }

        return sInstance;
    }

    private RedEnvelopFetcher() {
    }

    public static interface Callback {
        void onDataArrived(RedEnvelopResponse redEnvelopResponse);
        /**
         * Called both when the response is null and when requestNetwork throws MVVMException.
         */
        void onDataFaild();
    }

    public void getBalance(final Callback callback) {
        // Both callback methods are invoked from inside this Runnable, on the thread that runNow
        // uses, so receivers that touch views must switch threads themselves.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // No request parameters are sent; the response is parsed into
                    // RedEnvelopResponse.
                    RedEnvelopResponse redEnvelopResponse = requestNetwork("mtop.alibaba.wireless.microsupply.redenvelop.getBalance", null,
                            RedEnvelopResponse.class);
                    if (null != redEnvelopResponse) {
                        callback.onDataArrived(redEnvelopResponse);
                    } else {
                        callback.onDataFaild();
                    }
                } catch (MVVMException e) {
                    callback.onDataFaild();
                }
            }
        });
    }
}
