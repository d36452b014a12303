/*
 * Packs a request to remove one member from a tribe, as the tid plus the encoded user id under
 * "transportee". unpackData always returns 0, and packData returns null on a JSONException.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class ExpelTribeMemberPacker extends TribePackerBase {
	private long tid;// 群id
	private String userId;// 踢出群的用户id

	public long getTid() {
		Exist.b(Exist.a() ? 1 : 0);
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	/**
	 * Holds a single id, the one packData sends as "transportee".
	 */
	public String getUsers() {
		Exist.b(Exist.a() ? 1 : 0);
		return userId;
	}

	public void setUsers(String userId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.userId = userId;
	}

	@Override
	public String packData() {
	    Exist.b(Exist.a() ? 1 : 0);
		JSONObject jsonObject = new JSONObject();
		String retString = null;
		try {
			jsonObject.put("tid", tid);
			jsonObject.put("transportee", getEncodeUserId(userId));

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
