package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import com.alibaba.fastjson.JSONObject;

/**
 * Answer of the pop layer question, as the JSON object the server sends.
 */
public class ShowPoplayerResponse extends BaseOutDo {

	private JSONObject data;

	@Override
	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
}
