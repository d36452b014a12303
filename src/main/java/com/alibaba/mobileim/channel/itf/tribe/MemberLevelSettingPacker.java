/*
 * Builds the JSON body for setting a tribe member's level: packData writes tid, the user id passed
 * through the base class's getEncodeUserId under member, and level. The setters must run before
 * packData; unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberLevelSettingPacker extends TribePackerBase {
	
	private int level;
	private String userId;
	
	/**
	 * Boxed, unlike the other packers' tid; if it stays null, org.json's put removes the key, so
	 * the output then has no tid entry.
	 */
	private Long tid;

	public int getLevel() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return level;
	}

	public void setLevel(int Level) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.level = Level;
	}
	
	public String getUserId() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return userId;
	}

	public void setUserId(String mUserId) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.userId = mUserId;
	}
	
	public Long getTid() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return tid;
	}

	public void setTid(Long tid) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.tid = tid;
	}

	@Override
	public String packData() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tid", this.tid);
			// userId is not written as given; the value under member is whatever getEncodeUserId
			// returns for it.
			jsonObject.put("member", getEncodeUserId(userId));
			jsonObject.put("level", this.level);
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
