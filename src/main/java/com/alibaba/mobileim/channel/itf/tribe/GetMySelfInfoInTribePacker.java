/*
 * Asks for the current user's settings in one tribe and stores the reply in a Tribe object. setTid
 * must come before packData and unpackData, because unpackData stamps the Tribe with this tid
 * rather than one from the reply. The Tribe is created on the first parsed reply and reused
 * afterwards, so a later reply that lacks a key keeps the earlier value.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class GetMySelfInfoInTribePacker implements JsonPacker {
	private long tid;
	private Tribe tribe;// 群信息

	public void setTid(long tid) {
		this.tid = tid;
	}

	public Tribe getTribe() {
	    Exist.b(Exist.a() ? 1 : 0);
		return tribe;
	}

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
		int ret = 0;
		try {
			JSONObject obj = new JSONObject(reqData);
			if (tribe == null) {
				tribe = new Tribe();
			}
			tribe.setTid(tid);
			if (obj.has("name")) {
				tribe.setName(obj.getString("name"));
			}
			if (obj.has("nick")) {
				tribe.setMyTribeNick(obj.getString("nick"));
			}
			if (obj.has("role")) {
				tribe.setRole(obj.getString("role"));
			}
			if (obj.has("tribeType")) {
				tribe.setTribeType(obj.getInt("tribeType"));
			}
			if (obj.has("checkMode")) {
				tribe.setCheckMode(obj.getInt("checkMode"));
			}
			if (obj.has("atFlag")) {
				tribe.setAtFlag(obj.getInt("atFlag"));
			}
			if (obj.has("recvFlag")) {
				tribe.setRecvFlag(obj.getInt("recvFlag"));
			}

		} catch (JSONException e) {
			// A key with the wrong type lands here after the earlier setters have run, so the
			// Tribe can be partly updated when -1 is returned.
			WxLog.e("WxException", e.getMessage(), e);
			ret = -1;
		}
		return ret;
	}
}
