/*
 * Uploads one chunk of a file with a web token, re-sending it when the token expires and on some
 * transport errors. execute() refreshes wx_web_token from HttpTokenManager and hands the chunk to
 * FileChunkUpload with this object as its callback, so results come back here. The base class
 * routes JSON error codes through onError, so an error code in the reply body can also trigger the
 * re-sends below.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.upload.FileChunkUpload;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.File;
import java.util.Map;

public class UploadChunkFileCallbackWithRetry extends HttpWebTokenCallback {
    private String mUrl;
    private Map<String, String> mParams;
    private File mFile;
    private ChunkPosition chunkPosition;
    private final static String TAG = UploadChunkFileCallbackWithRetry.class
            .getSimpleName();
    /**
     * Shared by the 997 and 205 branches. The post-increment allows re-sends at counts 0, 1 and 2,
     * so at most three re-sends in total before the error is passed on.
     */
    private int retryCount;

    public UploadChunkFileCallbackWithRetry(EgoAccount ego, String url, File file,
            Map<String, String> params, ChunkPosition chunkPosition,IWxCallback interpret) {
        super(ego, WXType.WXAppTokenType.webToken, interpret);
        this.chunkPosition = chunkPosition;
        mUrl = url;
        mFile = file;
        mParams = params;
        //保证wx_web_token参数
        String tk = mParams.get("wx_web_token");
        if(TextUtils.isEmpty(tk)){
            mParams.put("wx_web_token", "wrongWebToken");
        }
        
    }

    @Override
    public void onError(int errCode, String errStr) {
        // 410 goes through the base retry(), which fetches a new token once and re-sends; a second
        // expiry comes back here as 255 and is passed on.
        if (errCode == 410) {
            super.retry();
            WxLog.d(TAG, "token expiress, start retry.");
        } else {
            if(errCode == 997 ){
                if (retryCount++ < 3) {
                    WxLog.w(TAG, "reconnect for " + retryCount);
                    execute();
                } else {
                    super.onError(errCode, errStr);
                }
            }else if(errCode == 205){
                if(retryCount++ < 3){
                    execute();
                } else {
                    super.onError(errCode, errStr);
                }
            } else {
                super.onError(errCode, errStr);
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
    }

    @Override
    public void onSuccess(Object... result) {
        super.onSuccess(result);
    }

    @Override
    protected byte[] execute() {
        if (mAccount != null) {
            // The token is read on each call, so a re-send after retry() uses the token that the
            // fetch just stored.
            mParams.put("wx_web_token",HttpTokenManager.getInstance().getWxWebToken(mAccount));
        }
        return new FileChunkUpload(mUrl, mFile, mParams,
                chunkPosition, this).upload();
    }

    @Override
    protected String getURL() {
        return mUrl;
    }
    
    @Override
    public void run() {
        super.run();
    }

}
