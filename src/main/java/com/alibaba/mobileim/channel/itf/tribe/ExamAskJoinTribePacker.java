/*
 * Packs the answer to a request to join a tribe: the tribe id, the requester's encoded id, the
 * result type and the reason. The server's response is ignored, and unpackData always returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class ExamAskJoinTribePacker  implements JsonPacker {
	private long tid;//群id
	private String longUserId;//请求加入者长id
	private int type;//审核结果类型
	private String info;//原因

	public void setTid(long tid) {
		this.tid = tid;
	}


	public void setType(int type) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.type = type;
	}

	public void setLongUserId(String longUserId) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.longUserId = longUserId;
	}

	public void setInfo(String info) {
	    Exist.b(Exist.a() ? 1 : 0);
		this.info = info;
	}

	@Override
	public String packData() {
	    Exist.b(Exist.a() ? 1 : 0);
		JSONObject jsonObject = new JSONObject();
		String retString = null;
		try {
			jsonObject.put("tid", tid);
			// longUserId must be set before packData, since toLowerCase on null throws; the id is
			// lowercased before Base64Util encodes it. A null info drops the "info" key.
			jsonObject.put("uid", Base64Util.fetchEcodeLongUserId(longUserId.toLowerCase()));
			jsonObject.put("type", type);
			jsonObject.put("info", info);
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

}
