/*
 * Builds a request body holding one text string. setText stores the text, and packData wraps it in
 * a JSON object under the key "text" and returns that object's string as bytes in the platform
 * default charset. unpackData reads nothing and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class ASRTextAnalysisReq implements ItfPacker {
	private String mText;

	public void setText(String text) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		mText = text;
	}

	@Override
	public byte[] packData() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		JSONObject jsonObj = new JSONObject();
		// If mText is null, put removes the key rather than storing it, so the body becomes "{}".
		try {
			jsonObj.put("text", mText);
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return jsonObj.toString().getBytes();
	}

	@Override
	public int unpackData(byte[] reqdata) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return 0;
	}

	
}
