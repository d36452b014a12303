/*
 * Extends the wxlib GET request so that a URL whose query carries the placeholder web token is
 * answered locally. The callback receives a JSON body with code 410 through onSuccess, the same
 * text is returned as UTF-8 bytes, and the superclass is not called.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 和http层交互
 *
 */
public class HttpRequestGet extends com.alibaba.wxlib.util.http.HttpRequestGet {
	
	public HttpRequestGet(String url, Map<String, String> params, IWxCallback jsonInterpret) {
		super(url, params, jsonInterpret);
	}

	public HttpRequestGet(String url, String destFile, Map<String, String> params, IWxCallback jsonInterpret) {
		super(url, destFile, params, jsonInterpret);
	}
	
	@Override
	public byte[] execute() {
		// url中带伪造的错误token时，直接返回token校验失败
		Map<String, String> params = CloudChatSyncUtil.parseQueryString(url);
		if(params != null && params.containsKey("wx_web_token")) {
			String wxWebToken = params.get("wx_web_token");
			if(!TextUtils.isEmpty(wxWebToken) && wxWebToken.equals("wrongWebToken")) {
				if(jsonInterpret != null) {
					jsonInterpret.onSuccess("{\"msg\":\"token校验失败\",\"code\":410}");
				}
				// If UTF-8 encoding throws, the exception is logged and execution continues to
				// super.execute().
				try {
					return "{\"msg\":\"token校验失败\",\"code\":410}".getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					WxLog.e("WxException", e.getMessage(), e);
				}
			}
		}
		
		return super.execute();
	}
}
