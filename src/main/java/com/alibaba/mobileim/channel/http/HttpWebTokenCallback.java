/*
 * Wraps an HTTP request whose reply arrives as a JSON string, and sorts that reply into success,
 * error or a token-refresh retry before passing it to the caller's callback. A subclass supplies
 * execute() to send the request and getURL() for logging. onSuccess reads either a "code" or a
 * "retCode" field, and an expired-token reply goes to retry(). retry() works through a
 * WXGetWebTokenLock shared by every instance with the same token type, so one caller asks
 * SocketChannel for a fresh token while the others wait, and then the request is sent once more.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

abstract class HttpWebTokenCallback implements IWxCallback, Runnable{
	protected final static String TAG = HttpWebTokenCallback.class.getSimpleName();
	protected EgoAccount mAccount;
	protected byte[] mData;
	private IWxCallback mCallback;
	/**
	 * Shared per token type through getWXGetWebTokenLock, so concurrent instances of the same type
	 * take part in a single token fetch.
	 */
	private WXGetWebTokenLock mLock;
	/**
	 * Set once retry() has re-sent the request; a later expiry then ends in error 255 instead of
	 * another fetch.
	 */
	private boolean isRetry;
	private WXType.WXAppTokenType mTokenType;
	private static final int TokenExpireError = 410;
	
	protected HttpWebTokenCallback(EgoAccount mAccount, WXType.WXAppTokenType tokenType, IWxCallback callback) {
		this.mAccount = mAccount;
		this.mCallback = callback;
		this.mTokenType = tokenType;
		this.mLock = WXGetWebTokenLock.getWXGetWebTokenLock(mTokenType);
	}

	abstract protected byte[] execute();
	abstract protected String getURL();
	@Override
	public void onSuccess(Object... result) {
	    // A reply must be exactly one value and a callback must exist, otherwise error 11 goes out
	    // through onError, which a subclass may override.
	    if(this.mCallback == null || result == null || result.length != 1){
	        onError(11, "");
	        return;
	    }
	    String sResult = (String) result[0];
	    WxLog.i(TAG, getURL() + "  result:"+sResult);
	    if(TextUtils.isEmpty(sResult)){
	    	onError(11, "");
	        return;
	    }
	    
	    try {
            JSONObject obj = new JSONObject(sResult);
            if(obj != null){
                // Two reply shapes are accepted: with "code", 410 means an expired token, and with
                // "retCode", 1 means one; 0 and 200 mean success in both. For example
                // {"code":500,"msg":"x"} reaches onError(500, "x").
                if(obj.has("code")){
                	int nRet = obj.getInt("code");
                	if(nRet == 200 || nRet == 0){
                		mCallback.onSuccess(sResult);
                	}else if(TokenExpireError == nRet){
                		retry();
                	}else{
                		String strErrorMessage = "";
                		// The error text comes from "data" first, then "msg", and otherwise stays
                		// empty.
                		if(obj.has("data")){
                			strErrorMessage = obj.getString("data");
                		}else if(obj.has("msg")){
                			strErrorMessage = obj.getString("msg");
                		}
                		onError(nRet, strErrorMessage);
                	}
                }else if(obj.has("retCode")){
                	int nRet = obj.getInt("retCode");
                	if(nRet == 0 || nRet == 200){
                		mCallback.onSuccess(sResult);
                	}else if(1 == nRet){
                		retry();
                	}else{
                		String strErrorMessage = "";
                		if(obj.has("data")){
                			strErrorMessage  = obj.getString("data");
                		}else if(obj.has("msg")){
                			strErrorMessage = obj.getString("msg");
                		}
                		onError(nRet, strErrorMessage);
                	}
                }else{
                	// A JSON object with neither field is passed on unchanged as a success.
                	mCallback.onSuccess(sResult);
                }
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object, such as plain text, ends as error 11.
            WxLog.w(TAG, e);
            onError(11, "");
        }
    }

    @Override
    public void onError(int ErrorCode, String errorMsg) {
        if(mCallback != null){
            mCallback.onError(ErrorCode, errorMsg);
        }
    }

    @Override
    public void onProgress(int progress) {
        if(mCallback != null){
            mCallback.onProgress(progress);
        }
    }

    protected void retry() {
        // Only one retry is made after the token expires.
        if(isRetry){
            onError(255, "");
            return;
        }
        
        try {
            // Only the thread that wins doWait fetches the token; the other threads have already
            // waited inside doWait and go straight to re-sending.
            if(mLock.doWait()){
                WxLog.d(TAG, "ReqGetToken retry:"+getURL());
                SocketChannel.getInstance().getAppToken(mAccount, new WXGetWebTokenCallback(), mTokenType, 10, null);
                // Blocks for up to 10 seconds until WXGetWebTokenCallback signals the lock, on
                // success or on error.
                mLock.waitForNotify();
            }
            
        } catch (InterruptedException e) {
            // An interrupt is only logged, and the request is still re-sent below.
            WxLog.w(TAG, e);
            WxLog.e("WxException", e.getMessage(), e);
        }
        
        // The flag is set before execute(), so a second expiry reported during the re-send falls
        // into the 255 branch.
        isRetry = true;
        mData = execute();
    }
    
    /**
     * Receives the token reply, stores the token in HttpTokenManager, and signals the lock so that
     * waiting threads are released.
     */
    private class WXGetWebTokenCallback implements IWxCallback{

        @Override
        public void onSuccess(Object... result) {
            if (result != null && result.length == 1) {
                ImRspGetToken rsp = (ImRspGetToken) result[0];
                if(rsp != null){
                      WxLog.d(TAG, "ReqGetToken retcode:"+rsp.getRetcode()+" type:"+rsp.getType());
                }
                if(rsp != null){
                    final String token = rsp.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        JSONObject json;
                        try {
                            // The token field itself holds JSON: either a wx_web_token, or a
                            // uniqkey and token pair that is stored as a sign key when an account
                            // is set; expire is 0 when absent.
                            json = new JSONObject(token);
                            if (json != null) {  
                                if (json.has("wx_web_token")) {
                                    String wxWebToken = json.getString("wx_web_token");
                                    int expire = json.optInt("expire");
                                    HttpTokenManager.getInstance().setWxWebToken(mAccount, wxWebToken, expire);
                                	
                                } else if (json.has("uniqkey") && json.has("token") && mAccount != null) {
                                    String uniqKey = json.optString("uniqkey");

                                    String signKey = json.optString("token");
                                    int expire = json.optInt("expire");
                                    HttpTokenManager.getInstance().setSignKeyAndToken(mAccount, uniqKey, signKey, expire);
                                }
                            }
                        } catch (JSONException e) {
                            WxLog.e("WxException", e.getMessage(), e);
                        }
                        
                        
                    }
                }
            }
            try {
                // Reached even when the reply was empty or could not be parsed, so waiters are
                // released without needing a valid token.
                mLock.doNotifyAll();
            } catch (InterruptedException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }

        @Override
        public void onError(int errCode, String errStr) {
            WxLog.d(TAG, "ReqGetToken onError:"+errCode+" "+errStr);
            try {
                mLock.doNotifyAll();
            } catch (InterruptedException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }

        @Override
        public void onProgress(int progress) {
        }
        
    }

    @Override
    public void run() {
        // The returned bytes are dropped here; only retry() keeps them, in mData.
        execute();
    }
}
