/*
 * Acts as an IWxCallback placed in front of the caller's callback. The upload's raw answer arrives
 * in onSuccess and is parsed as JSON. When its code is 0, it is forwarded as one MessageItem
 * holding the URL, an optional preview URL and any file hash set beforehand. Errors and progress
 * pass straight through.
 */
package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of the file server to an upload of a chat file ({"code":0, "url", optional
 * "thumbnail"}) into a message item that carries the URLs; other codes are errors.
 */
public class UploadImageJsonInterpret implements IWxCallback {

    private static final String TAG = "UploadImageJsonInterpret";
    protected final IWxCallback mCallback;
    /**
     * Set through setFileHash before the answer arrives to have it copied into the item; when left
     * null, setFileHash on the item is not called.
     */
    protected String mFileHash;

    public UploadImageJsonInterpret(IWxCallback callback) {
        mCallback = callback;
    }

    public void setFileHash(String fileHash) {
        mFileHash = fileHash;
    }

    @Override
    public void onSuccess(Object... result) {
        // An empty or null answer is reported with code 0 and empty text.
        if (result == null || result.length == 0 || result[0] == null) {
            onError(0, "");
            return;
        }
        try {
            JSONObject json = new JSONObject(result[0].toString());
            // A missing "code" counts as success.
            int code = json.optInt("code", 0);
            if (code != 0) {
                onError(code, json.optString("msg"));
                return;
            }
            MessageItem item = new MessageItem();
            // getString throws when "url" is missing, which lands in the catch as error 255 with
            // the exception's message.
            item.setContent(WXUtil.checkHttpUrl(json.getString("url")));
            // The null fallback makes an absent thumbnail skip the preview URL.
            String thumbnail = json.optString("thumbnail", null);
            if (thumbnail != null) {
                item.setPreviewUrl(WXUtil.checkHttpUrl(thumbnail));
            }
            if (mFileHash != null) {
                item.setFileHash(mFileHash);
            }
            if (mCallback != null) {
                mCallback.onSuccess(item);
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e);
            onError(255, e.getMessage());
        }
    }

    @Override
    public void onError(int code, String info) {
        if (mCallback != null) {
            mCallback.onError(code, info);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (mCallback != null) {
            mCallback.onProgress(progress);
        }
    }
}
