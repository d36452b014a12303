/*
 * Runs buyer show requests on AliThreadPool and reports the results through Handler_. Each public
 * method wraps the caller's callback so that onSuccess and onFail are posted to Handler_ rather
 * than called on the pool thread, then submits the BuyerShowSDK call. publish takes an offer id, a
 * description and an image list, and getAuths takes offer ids as a primitive array. A null
 * response or null data becomes onFail with an empty code and message. An MVVMException becomes
 * onFail with its code and message turned into strings.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.upload;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.BuyerShowSDK;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowActionResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowActionResponseData;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowAuthResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowAuthResponseData;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class UploadHelper {
    /**
     * For each outcome the worker handles, exactly one of onSuccess or onFail is posted to the
     * caller's callback.
     */
    public static void requestUploadBuyer(final long offerId,
                                          final String description,
                                          final List<String> selectedImgs,
                                          final IUploadCallback callback) {
        // The wrapper moves delivery off the pool thread by posting each result to Handler_ before
        // the caller sees it.
        final IUploadCallback wrapCallback = new IUploadCallback() {
            @Override
            public void onSuccess(final BuyerShowActionResponseData responseData) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(responseData);
                    }
                });
            }

            @Override
            public void onFail(final String code, final String message) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(code, message);
                    }
                });

            }
        };
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking SDK call runs on the pool thread, not on the thread that called
                    // requestUploadBuyer.
                    BuyerShowActionResponse responseValue = BuyerShowSDK.newInstance().publish(offerId, description, selectedImgs);
                    if (responseValue != null && responseValue.getData() != null) {
                        wrapCallback.onSuccess(responseValue.getData());
                    } else {
                        // A missing response or missing data gives empty strings for both code and
                        // message, which callers cannot tell apart from other failures.
                        wrapCallback.onFail("", "");
                    }
                } catch (MVVMException e) {
                    e.printStackTrace();
                    // Appending "" turns the code into a string, and a null message becomes the
                    // text "null".
                    wrapCallback.onFail(e.getCode() + "", e.getMessage() + "");
                }
            }
        });
    }

    public static void requestUploadAuthBuyer(final List<Long> offerIds, final IUploadAuthCallback callback) {

        // With a null or empty id list or a null callback, the method returns without running the
        // request or calling back.
        if (CollectionUtil.isEmpty(offerIds) || callback == null) {
            return;
        }

        final IUploadAuthCallback wrapCallback = new IUploadAuthCallback() {
            @Override
            public void onSuccess(final BuyerShowAuthResponseData responseData) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(responseData);
                    }
                });
            }

            @Override
            public void onFail(final String code, final String message) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(code, message);
                    }
                });

            }
        };
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // The boxed ids are copied into a long[] in the same order for getAuths; for
                    // example, [11, 12] becomes {11, 12}.
                    long[] offerIdsValue = new long[offerIds.size()];
                    for(int i=0; i < offerIds.size(); i++){
                        offerIdsValue[i] = offerIds.get(i);
                    }
                    BuyerShowAuthResponse responseValue = BuyerShowSDK.newInstance().getAuths(offerIdsValue);
                    if (responseValue != null && responseValue.getData() != null) {
                        wrapCallback.onSuccess(responseValue.getData());
                    } else {
                        wrapCallback.onFail("", "");
                    }
                } catch (MVVMException e) {
                    e.printStackTrace();
                    wrapCallback.onFail(e.getCode() + "", e.getMessage() + "");
                }
            }
        });
    }

    /**
     * Result contract for requestUploadBuyer; both methods are called through Handler_, never
     * directly from the worker.
     */
    public interface IUploadCallback {
        void onSuccess(BuyerShowActionResponseData response);

        void onFail(String code, String msg);
    }

    /**
     * Result contract for requestUploadAuthBuyer, delivered through Handler_ in the same way.
     */
    public interface IUploadAuthCallback {
        void onSuccess(BuyerShowAuthResponseData response);

        void onFail(String code, String msg);
    }
}
