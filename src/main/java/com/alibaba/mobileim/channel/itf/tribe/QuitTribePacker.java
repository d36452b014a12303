/*
 * Builds the request body for leaving a tribe: packData writes only the tid given to setTid, which
 * is 0 if never set. unpackData ignores replies and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户退出群
 * 
 */
public class QuitTribePacker extends TribePackerBase {
	private long tid;

	@Override
	public String packData() {
		JSONObject object = new JSONObject();
		try {
			object.put("tid", tid);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int unpackData(String reqData) {
		return 0;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

}
