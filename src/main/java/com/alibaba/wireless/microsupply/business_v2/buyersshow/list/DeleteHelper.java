/*
 * Sends a buyer-show delete request on AliThreadPool and reports the outcome to the caller's
 * callback by posting through Handler_. The internal callback turns the SDK response or an
 * MVVMException into onSuccess or onFail. Nothing runs when showId is not positive, and the
 * caller's onProcess is never invoked here.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.list;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.BuyerShowSDK;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowActionResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowActionResponseData;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.FeedsHelper;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.util.Handler_;

public class DeleteHelper {

    public static void deleteBuyerShowItem(long showId, final FeedsHelper.IDeleteCallback callback) {
        if (showId > 0) {
            final FeedsHelper.IDeleteCallback iDeleteCallback = new FeedsHelper.IDeleteCallback() {
                @Override
                public void onProcess() {
                }

                @Override
                public void onSuccess(final BuyerShowActionResponseData responseData) {
                    // A null caller callback silently drops the result. responseData is never null
                    // here, because the worker only calls onSuccess with non-null data.
                    if (callback != null && responseData != null) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(responseData);
                            }
                        });

                    }
                }

                @Override
                public void onFail(final String code, final String message) {
                    if (callback != null) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(code, message);
                            }
                        });
                    }
                }
            };
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocking SDK call, so it runs inside the pool runnable rather than on
                        // the caller's thread.
                        BuyerShowActionResponse response = BuyerShowSDK.newInstance().delete(showId);
                        // Success requires a response, its data and a true success flag. Any
                        // missing piece is reported as a failure with an empty code.
                        if (response != null && response.getData() != null && response.getData().success) {
                            iDeleteCallback.onSuccess(response.getData());
                        } else {
                            iDeleteCallback.onFail("", "!");
                        }

                    } catch (MVVMException e) {
                        e.printStackTrace();
                        // Code and message are turned into strings by concatenation, so a null
                        // message reaches the caller as the text "null".
                        iDeleteCallback.onFail("" + e.getCode(), "" + e.getMessage());
                    }
                }
            });
        }
    }
}
