/*
 * Extends the wxlib POST request with a local short-circuit. When the parameters hold the
 * placeholder sign key or the placeholder web token, no request is sent. The callback gets a JSON
 * body with code 410 through onSuccess, and the same text is returned as UTF-8 bytes.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.IWxCallback;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 提交Post请求类，用于和http层进行交互
 *
 */
public class HttpRequestPost extends com.alibaba.wxlib.util.http.HttpRequestPost {
	
	public HttpRequestPost(Map<String, String> params, Map<String, String> fileParams, IWxCallback jsonInterpret, String url) {
		super(params, fileParams, jsonInterpret, url);
	}
	
	public HttpRequestPost(Map<String, String> params, String url) {
		super(params, url);
	}

	@Override
	protected byte[] doUploadHttpPost() {
		return super.doUploadHttpPost();
	}
	
	@Override
	public byte[] execute() {
		// 参数中带伪造的key或token时，直接返回token校验失败
		if(params != null && params.containsKey("sign_key")) {
			String signKey = params.get("sign_key");
			if(!TextUtils.isEmpty(signKey) && signKey.equals("dumyKey")) {
				if(jsonInterpret != null) {
					jsonInterpret.onSuccess("{\"msg\":\"token校验失败\",\"code\":410}");
				}
				try {
					return "{\"msg\":\"token校验失败\",\"code\":410}".getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					WxLog.e("WxException", e.getMessage(), e);
				}
			}
		}
		
		// Reached when there is no placeholder sign key, or when encoding the body above threw; in
		// both cases the web token check still runs.
		if(params != null && params.containsKey("wx_web_token")) {
			String wxWebToken = params.get("wx_web_token");
			if(!TextUtils.isEmpty(wxWebToken) && wxWebToken.equals("wrongWebToken")) {
				if(jsonInterpret != null) {
					jsonInterpret.onSuccess("{\"msg\":\"token校验失败\",\"code\":410}");
				}
				try {
					return "{\"msg\":\"token校验失败\",\"code\":410}".getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					WxLog.e("WxException", e.getMessage(), e);
				}
			}
		}
		
		// Only requests with neither placeholder, or whose encoding failed, reach the wxlib
		// implementation.
		return super.execute();
	}
}
