/*
 * Reads the reply to a tribe accept request: unpackData returns the JSON "code" integer, or -1
 * when the text cannot be parsed or has no "code". packData sends no body and returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeAcceptPacker implements JsonPacker {

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		int result = -1;
		try {
			JSONObject contentJson = new JSONObject(reqData);
			result = contentJson.getInt("code");
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}

		return result;
	}

}
