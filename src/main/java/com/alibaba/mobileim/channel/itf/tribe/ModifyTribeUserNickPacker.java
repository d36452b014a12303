/*
 * Builds the JSON request that changes a user's nickname within one tribe, writing tid, the user
 * id as returned by Base64Util.fetchEcodeLongUserId under uid, and the nickname under nick. All
 * three setters are expected to run before packData; unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTribeUserNickPacker implements JsonPacker{
	private long tid;
	
	private String longUserId;
	
	private String userNick;

	public void setTid(long tid) {
		this.tid = tid;
	}

	public void setUserNick(String userNick) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.userNick = userNick;
	}

	public void setLongUserId(String longUserId) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.longUserId = longUserId;
	}
	
	@Override
	public String packData() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tid", this.tid);
			// The id is lower-cased before encoding, so ids differing only in case give the same
			// uid; longUserId must be set first, since toLowerCase on null throws a
			// NullPointerException that the JSONException handler does not catch.
			jsonObject.put("uid", Base64Util.fetchEcodeLongUserId(longUserId.toLowerCase()));
			jsonObject.put("nick", userNick);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int unpackData(String reqData) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return 0;
	}
}
