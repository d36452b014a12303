/*
 * Loads recent buyer shows for one offer inside a task given to AliThreadPool and reports the
 * result through OnBuyerShowCallback.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.buyershow;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.BuyerShowSDK;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.buyershow.ODBuyerShowResponse;

public class BuyerShowDataFetcher {

    public interface OnBuyerShowCallback {
        void onDataArrived(ODBuyerShowResponse data);

        void onDataFaild();
    }

    public static void fetch(String offerId, OnBuyerShowCallback listener) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // Callbacks are invoked from within the Runnable, on whatever thread the pool
                    // runs it; a non-numeric offerId, a throwing SDK call or a null response all
                    // end in onDataFaild.
                    ODBuyerShowResponse response = BuyerShowSDK.newInstance().getODRecent(Long.parseLong(offerId));
                    if (response != null) {
                        listener.onDataArrived(response);
                    } else {
                        listener.onDataFaild();
                    }

                } catch (Throwable e) {
                    listener.onDataFaild();
                }
            }
        });


    }
}
