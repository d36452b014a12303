/*
 * Sends a POST with a web token and optional file parts through HttpRequestPost. The constructor
 * makes sure wx_web_token is present, and execute overwrites it with the account's current token.
 * onError turns codes 410 and 400 into a retry instead of an error report.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.Map;

/**
 * 发送Post请求的类
 *
 */
public final class HttpPostWebTokenCallback extends HttpWebTokenCallback {
	private Map<String, String> mParams;
	private Map<String, String> mFileParams;
	private String mUrl;
	
	public HttpPostWebTokenCallback(EgoAccount account, String url, Map<String, String> param, IWxCallback jsonInterpret) {
		this(account, url, param, null, jsonInterpret);
	}

	/**
	 * fileParams may be null, as the four-argument constructor passes it; param must be non-null
	 * because it is read and written here.
	 */
	public HttpPostWebTokenCallback(EgoAccount account, String url, Map<String, String> param, Map<String, String> fileParams, IWxCallback jsonInterpret) {
		super(account, WXType.WXAppTokenType.webToken, jsonInterpret);
		mParams = param;
		mFileParams = fileParams;
		mUrl = url;
		// A token already in the map is kept. Only a missing or empty one becomes the placeholder,
		// which HttpRequestPost.execute checks for and answers locally with a code 410 body.
		String token = mParams.get("wx_web_token");
		if(TextUtils.isEmpty(token)) {
			mParams.put("wx_web_token", "wrongWebToken");
		}
	}

	@Override
	protected byte[] execute() {
		// Without an account, the seeded or caller-supplied token is posted unchanged.
		if(mAccount != null) {
			mParams.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(mAccount));
		}
		HttpRequestPost request = new HttpRequestPost(mParams, mFileParams, this, mUrl);
		byte[] data = request.execute();
		if(mData != null) {
			data = mData;
		}
		return data;
	}
	
	@Override
	public void run() {
		super.run();
	}

	@Override
	public void onSuccess(Object[] resultObj) {
		super.onSuccess(resultObj);
	}

	@Override
	public void onProgress(int percent) {
		super.onProgress(percent);
	}

	@Override
	public void onError(int code, String resultMsg) {
		// 410/400 表示token失效，重新获取token后重试
		if(code == 410 || code == 400) {
			super.retry();
			WxLog.d(TAG, "token expiress, start retry.");
		} else {
			super.onError(code, resultMsg);
		}
	}
	
	@Override
	protected String getURL() {
		return mUrl;
	}
}
