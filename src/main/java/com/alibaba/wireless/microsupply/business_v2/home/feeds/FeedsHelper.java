/*
 * Sends a like or unlike request for one feed item on a pool thread and hands the outcome to a
 * caller-supplied callback. actionPraise wraps that callback so each of its methods is reposted
 * through Handler_, then submits the SDK call to AliThreadPool and returns at once. The result
 * reaches the caller later, through onSuccess or onFail.
 */
package com.alibaba.wireless.microsupply.business_v2.home.feeds;

import android.app.Activity;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowActionResponseData;
import com.alibaba.wireless.microsupply.business_v2.sdk.SDK;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.FeedsPraiseResponse;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.FeedsPraiseResponseData;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.util.Handler_;

public class FeedsHelper {

    /**
     * Result contract for actionPraise: onPraiseAnim is the hook for a like animation, while
     * onSuccess and onFail report how the request ended.
     */
    public static interface IPraiseCallback {
        public void onPraiseAnim();

        public void onSuccess(FeedsPraiseResponseData data);

        public void onFail(String code, String msg);
    }

    /**
     * Callback with an onProcess hook, a BuyerShowActionResponseData success result and a
     * code/message failure.
     */
    public static interface IDeleteCallback {

        public void onProcess();

        public void onSuccess(BuyerShowActionResponseData data);

        public void onFail(String code, String msg);
    }


    public static void actionPraise(final Activity activity, final String bizType, final String bizId, final boolean isPraise, final IPraiseCallback callback) {
        //when fail , call onFail("","")

        // forwards every callback to the main thread
        final IPraiseCallback wrapCallback = new IPraiseCallback() {
            @Override
            public void onPraiseAnim() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPraiseAnim();
                    }
                });
            }

            @Override
            public void onSuccess(final FeedsPraiseResponseData data) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }

            @Override
            public void onFail(final String code, final String msg) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(code, msg);
                    }
                });
            }
        };

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // isPraise selects the action text: true sends "add", false sends "cancel".
                    FeedsPraiseResponse feedsPraiseResponse = SDK.newInstance().feedsPraise(bizType, bizId, isPraise ? "add" : "cancel");
                    // A null response, or a response without data, counts as a failure and is
                    // reported with an empty code and message.
                    if (feedsPraiseResponse != null && feedsPraiseResponse.getData() != null) {
                        wrapCallback.onSuccess(feedsPraiseResponse.getData());
                    } else {
                        wrapCallback.onFail("", "");
                    }
                } catch (MVVMException pe) {
                    pe.printStackTrace();
                    // String concatenation turns a null code or message into the text "null", so
                    // onFail never receives null from this branch.
                    wrapCallback.onFail("" + pe.getCode(), "" + pe.getMessage());
                }
            }
        });

    }
}
