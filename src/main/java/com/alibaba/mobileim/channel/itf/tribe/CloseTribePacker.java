/*
 * Builds the close-tribe request body {"tid": n} from the tid set through setTid. The reply is
 * ignored, so unpackData always reports 0, and a JSONException makes packData return null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class CloseTribePacker extends TribePackerBase {
	private long tid;// 群id

	@Override
	public String packData() {
		Exist.b(Exist.a() ? 1 : 0);
		JSONObject jsonObject = new JSONObject();
		String retString = null;
		try {
			jsonObject.put("tid", tid);
			retString = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retString;
	}

	@Override
	public int unpackData(String reqData) {
	    Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}

	public long getTid() {
	    Exist.b(Exist.a() ? 1 : 0);
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

}
