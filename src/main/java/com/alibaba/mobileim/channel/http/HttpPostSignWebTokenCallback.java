/*
 * Sends a POST authenticated by a sign key and token. execute swaps the parameter map for a signed
 * one that WXUtil builds from the account, then posts it through HttpRequestPost with no file
 * parts.
 */
package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;

import java.util.Map;

/**
 * Post请求，带sign_key和sign_token认证
 *
 */
public class HttpPostSignWebTokenCallback extends HttpWebTokenCallback {
	private Map<String, String> mParams; 
	private String mUrl;
	
	public HttpPostSignWebTokenCallback(EgoAccount account, String url, Map<String, String> param, IWxCallback jsonInterpret) {
		super(account, WXType.WXAppTokenType.signToken, jsonInterpret);
		mParams = param;
		mUrl = url;
	}

	@Override
	protected byte[] execute() {
		// Signing happens at execution, not at construction, so the current key and token are
		// used. With no account, the map is posted unsigned, as given.
		if(mAccount != null) {
			mParams = WXUtil.getSignedHttpParam(mAccount, mParams);
		}
		HttpRequestPost request = new HttpRequestPost(mParams, null, this, mUrl);
		byte[] data = request.execute();
		// Bytes held in mData, when set, replace the request result.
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
		super.onError(code, resultMsg);
	}
	
	@Override
	protected String getURL() {
		return mUrl;
	}
}
