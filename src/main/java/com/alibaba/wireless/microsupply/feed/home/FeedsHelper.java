/*
 * Sends a like or unlike for one feed entry on a background pool thread and reports the outcome
 * through a caller callback. The caller's callback is wrapped so that each result is posted
 * through Handler_ instead of running on the pool thread. A missing response or missing data
 * becomes onFail with an empty code and message. An MVVMException becomes onFail with its code and
 * message as strings.
 */
package com.alibaba.wireless.microsupply.feed.home;

import android.app.Activity;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.feed.FeedSDK;
import com.alibaba.wireless.microsupply.feed.model.FeedsPraiseResponse;
import com.alibaba.wireless.microsupply.feed.model.FeedsPraiseResponseData;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.util.Handler_;

public class FeedsHelper {
    public interface IPraiseCallback {
        void onPraiseAnim();
        void onSuccess(FeedsPraiseResponseData responseData);
        void onFail(String errorCode, String errorMsg);
    }

    public interface IDeleteCallback {
        void onProcess();
        void onFail(String errorCode, String errorMsg);
    }

    public static void actionPraise(Activity activity, final String type, final String id, final boolean isLike, final IPraiseCallback callback) {
        // Each wrapper method forwards its arguments unchanged inside a Runnable posted to
        // Handler_, so callback must not be null; it is only dereferenced when that Runnable runs.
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
            public void onSuccess(final FeedsPraiseResponseData responseData) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(responseData);
                    }
                });
            }

            @Override
            public void onFail(final String errorCode, final String errorMsg) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(errorCode, errorMsg);
                    }
                });
            }

        };

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // isLike true sends the action "add", and false sends "cancel".
                    FeedsPraiseResponse response = FeedSDK.newInstance().feedsPraise(type, id, isLike ? "add" : "cancel");
                    if (response != null && response.getData() != null) {
                        wrapCallback.onSuccess(response.getData());
                    } else {
                        wrapCallback.onFail("", "");
                    }
                } catch (MVVMException e) {
                    e.printStackTrace();
                    // Appending "" turns the code into text and turns a null message into the
                    // string "null".
                    wrapCallback.onFail(e.getCode() + "", e.getMessage() + "");
                }
            }
        });
    }

}
