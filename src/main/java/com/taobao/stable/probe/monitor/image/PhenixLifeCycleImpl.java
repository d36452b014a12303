/*
 * Implements the Phenix image-loading lifecycle callbacks and keeps the latest outcome for each
 * image URL in a concurrent map, where a later result for the same URL replaces the earlier one.
 * While start is false, onFinished and onError store nothing. onRequest and onCancel only check
 * the flag, and onEvent does nothing.
 */
package com.taobao.stable.probe.monitor.image;

import android.util.Log;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.phenix.lifecycle.IPhenixLifeCycle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhenixLifeCycleImpl implements IPhenixLifeCycle {

    private static PhenixLifeCycleImpl sPhenixLifeCycle = new PhenixLifeCycleImpl();

    private boolean start = false;

    private Map<String, ImageState> mImageCache = new ConcurrentHashMap<>();

    @Override
    public void onRequest(String requestId, String imageUrl, Map<String, Object> extras) {
        if (!start) {
            return;
        }

    }

    @Override
    public void onFinished(String requestId, String imageUrl, Map<String, Object> extras) {
        if (!start) {
            return;
        }

        ImageState result = new ImageState();
        result.setState(ImageState.STATE_SUCCESS);
        if (!TextUtils.isEmpty(imageUrl)) {
            mImageCache.put(imageUrl, result);
        }
    }

    @Override
    public void onError(String requestId, String imageUrl, Map<String, Object> extras) {
        if (!start) {
            return;
        }

        try {
            // Copying null extras throws; the catch below logs the exception and nothing is
            // stored.
            HashMap errMap = new HashMap(extras);
            errMap.put("requestId",requestId);
            Object o = errMap.get("resultCode");
            // The resultCode extra becomes the error message, or "error" when it is absent.
            String errorMsg = o == null ? "error" : o.toString();

            ImageState result = new ImageState();
            result.setState(ImageState.STATE_ERROR);
            result.setErrorMsg(errorMsg);
            // The URL is the cache key, so a URL that TextUtils.isEmpty reports as empty is not
            // recorded.
            if (!TextUtils.isEmpty(imageUrl)) {
                mImageCache.put(imageUrl, result);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            MessageLog.e("PhenixLifeCycleImpl", " onError exception " + Log.getStackTraceString(throwable));
        }

    }

    @Override
    public void onCancel(String requestId, String imageUrl, Map<String, Object> extras) {
        if (!start) {
            return;
        }
    }

    @Override
    public void onEvent(String requestId, String imageUrl, Map<String, Object> extras) {

    }

}
