/*
 * Parses a JSON preview request from a WindVane bridge call and either starts a preview, cancels
 * it, or only switches on real-time log upload. The active preview parameter lives in a static
 * volatile field backed by the stored key "previewCachedkey", so getPreviewParam loads it from
 * storage once and then answers from memory. Starting and cancelling both update the field and the
 * stored value, then send a local broadcast with NOTIFY_PREVIEW_ACTION, then report success to the
 * callback context. Cancelling also turns real-time upload off when it is on.
 */
package com.taobao.android.ucp.preview;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.util.BRSpUtils;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.ucp.util.DebugUtil;

public class PreviewHandler {

    /**
     * Null means not yet loaded from storage; an empty string means no preview, and it stops
     * getPreviewParam from reading storage again.
     */
    private static volatile String cachedPeviewParam;
    public static final String NOTIFY_PREVIEW_ACTION = "com.taobao.android.upp.NOTIFY_PREVIEW";

    public static String getPreviewParam() {
        // Lazy load without locking. A stored value that is missing becomes "", so later calls
        // skip the storage read.
        if (cachedPeviewParam == null) {
            cachedPeviewParam = BRSpUtils.getInstance().getString("previewCachedkey");
            if (cachedPeviewParam == null)
                cachedPeviewParam = "";
        }
        return cachedPeviewParam;
    }

    /**
     * Returns false only when the input is not valid JSON; every other path returns true and
     * reports through the context. For example "{}" starts a preview with the whole string as
     * parameter, and {"isPreview":false} cancels it.
     */
    public static boolean handlePreview(String previewParam, WVCallBackContext context) {
        try {
            JSONObject jsonObject = JSON.parseObject(previewParam);
            if (jsonObject != null) {
                boolean isPreview = true;

                // An absent key keeps the default of true, because getBooleanValue alone would
                // read a missing key as false and cancel the preview.
                if (jsonObject.get("isPreview") != null) {
                    isPreview = jsonObject.getBooleanValue("isPreview");
                }
                // 如果isPreview=false代表需要取消预览
                if (!isPreview) {
                    unpreview(context);
                    return true;
                } else {

                    // isOnlyUploadData wins over isUploadData and returns before preview, so the
                    // cached parameter stays unchanged and no broadcast is sent.
                    if (jsonObject.getBooleanValue("isOnlyUploadData")) {
                        // 不调起预览，只上传数据
                        DebugUtil.RuntimeUploadDelegate.turnOnRealTimeLogUpload(previewParam, true);
                        context.success();
                        return true;
                    } else if (jsonObject.getBooleanValue("isUploadData")) {
                        DebugUtil.RuntimeUploadDelegate.turnOnRealTimeLogUpload(previewParam, true);
                    }
                    // 拉起预览
                    preview(previewParam, context);
                    return true;
                }
            }
            // Reached when parsing yields null instead of an object.
            context.error("previewParam is null");
            return true;
        } catch (JSONException e) {
            context.error();
            return false;
        }
    }

    private static void unpreview(WVCallBackContext context) {
        if (isEnableRealTimeUtDebug()) {
            DebugUtil.RuntimeUploadDelegate.turnOffRealTimeLogUpload();
        }
        // Clears both memory and storage, so getPreviewParam returns "" now and also after the
        // stored value is gone.
        cachedPeviewParam = "";
        BRSpUtils.getInstance().remove("previewCachedkey");
        notifyRequest();
        context.success(new WVResult());
    }

    private static void preview(@NonNull String previewParam, WVCallBackContext context) {
        // Caches the whole raw JSON string, flags included, so getPreviewParam later returns
        // exactly what the caller sent.
        cachedPeviewParam = previewParam;
        BRSpUtils.getInstance().putString("previewCachedkey", cachedPeviewParam);
        notifyRequest();
        context.success(new WVResult());
    }

    /**
     * The intent has no extras, so receivers must call getPreviewParam. That is why both callers
     * set the cached value before they call this.
     */
    private static void notifyRequest() {
        Intent intent = new Intent();
        intent.setAction(NOTIFY_PREVIEW_ACTION);
        intent.setPackage(BehaviX.getApplication().getPackageName());
        LocalBroadcastManager.getInstance(BehaviX.getApplication()).sendBroadcast(intent);
    }

    public static boolean isEnableRealTimeUtDebug() {
        return DebugUtil.RuntimeUploadDelegate.isEnableRealTimeUtDebug();
    }

}
