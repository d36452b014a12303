/*
 * Sends a GET request that carries a web token. The constructor seeds wx_web_token in the caller's
 * map, execute refreshes it from HttpTokenManager and runs HttpRequestGet, and the remaining
 * overrides delegate to HttpWebTokenCallback.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.Map;

/**
 * 带webtoken并且是get请求的类
 *
 */
public class HttpGetWebTokenCallback extends HttpWebTokenCallback{

	private Map<String, String> mParams;
	private String mUrl;
	public HttpGetWebTokenCallback(EgoAccount account, String url, Map<String, String> param, IWxCallback jsonInterpret) {
		super(account, WXType.WXAppTokenType.webToken, jsonInterpret);
		mUrl = url;
		mParams = param;
		// Without an account the map is left untouched. With one, an empty token becomes the
		// placeholder that HttpTokenManager treats as invalid.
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
		// Reading the token again at execution lets a token stored after construction replace the
		// seeded value.
		if(mAccount != null) {
			String wxToken = HttpTokenManager.getInstance().getWxWebToken(mAccount);
			mParams.put("wx_web_token", wxToken);
		}
		HttpRequestGet request = new HttpRequestGet(mUrl, mParams, this);
		byte[] data = request.execute();
		// Bytes held in mData override the request result.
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
