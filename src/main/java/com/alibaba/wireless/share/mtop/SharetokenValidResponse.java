package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import com.alibaba.fastjson.JSONObject;

/**
 * Answer of the token check, as the JSON object the server sends.
 */
public class SharetokenValidResponse extends BaseOutDo {

	private JSONObject data;

	@Override
	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
}
