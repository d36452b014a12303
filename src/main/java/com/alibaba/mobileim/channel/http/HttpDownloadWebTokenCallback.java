/*
 * Runs authenticated GET downloads. Each constructor stores the URL and the query map, then seeds
 * wx_web_token in that map from HttpTokenManager. execute and requestBigResource read the token
 * again just before handing the map to HttpRequestGet. execute returns the response as bytes,
 * while requestBigResource writes to the destination file given to the second constructor.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.Map;

/**
 * 带webtoken的下载文件类型的http回调
 *
 */
public class HttpDownloadWebTokenCallback extends HttpWebTokenCallback{

	private Map<String, String> mParams;
	private String mUrl;
	private String mDestFile;
	public HttpDownloadWebTokenCallback(EgoAccount account, String url, Map<String, String> param, IWxCallback jsonInterpret) {
		super(account, WXType.WXAppTokenType.webToken, jsonInterpret);
		commonConstruct(url, param);
	}
	
	/**
	 * Only this constructor sets mDestFile; with the other one it stays null, and
	 * requestBigResource passes that null on.
	 */
	public HttpDownloadWebTokenCallback(EgoAccount account, String url, String destFile, Map<String, String> params, IWxCallback jsonInterpret) {
		super(account, WXType.WXAppTokenType.webToken, jsonInterpret);
		commonConstruct(url, params);
		this.mDestFile = destFile;
	}
	
	/**
	 * Writes into the caller's map, so param must be non-null whenever an account is present. An
	 * empty token is replaced by the placeholder value that HttpTokenManager reports as invalid.
	 */
	private void commonConstruct(String url, Map<String, String> param) {
		mUrl = url;
		mParams = param;
		if(mAccount != null) {
			String wxToken = HttpTokenManager.getInstance().getWxWebToken(mAccount);
			if(TextUtils.isEmpty(wxToken)) {
				mParams.put("wx_web_token", "wrongWebToken"); //写一个伪造的错误token，触发验证流程
			} else {
				mParams.put("wx_web_token", wxToken);
			}
		}
	}
	
	/**
	 * 以byte数组形式返回.
	 * @see com.alibaba.mobileim.channel.http.HttpWebTokenCallback#execute()
	 */
	@Override
	public byte[] execute() {
		// The token is read again here, so a token stored after construction is the one sent.
		if(mAccount != null) {
			String wxToken = HttpTokenManager.getInstance().getWxWebToken(mAccount);
			mParams.put("wx_web_token", wxToken);
		}
		HttpRequestGet request = new HttpRequestGet(mUrl, mParams, this);
		byte[] data = request.requestResource();
		// Bytes already held in mData take precedence over what the request returned.
		if(mData != null) {
			data = mData;
		}
		return data;
	}
	/**
	 * 将资源下载到mDestFile
	 */
	public boolean requestBigResource() {
		// Same refresh as in execute, because the map may still hold the value seeded at
		// construction.
		if(mAccount != null) {
			String wxToken = HttpTokenManager.getInstance().getWxWebToken(mAccount);
			mParams.put("wx_web_token", wxToken);
		}
		HttpRequestGet request = new HttpRequestGet(mUrl, mDestFile, mParams, this);
		return request.requestBigResource();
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
