/*
 * Reads a JSON message about a tribe invite: unpackData copies tid, name, recommender,
 * validatecode, manager, ackId and tribeType into fields, and the getters expose them afterwards.
 * packData returns null, so this class only reads data. The setters let callers overwrite values
 * after parsing.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInviteTribePacker implements JsonPacker {
	private long tid;
	private String name;
	private String recommender;
	private String validatecode;
	private String manager;
	/**
	 * Filled only by unpackData or setAckId; packData does not use it, so it is kept just for the
	 * caller to read.
	 */
	private String ackId;
	private int tribeType;

	public long getTid() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getName() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return name;
	}

	public void setName(String name) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.name = name;
	}

	public String getRecommender() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return recommender;
	}

	public void setRecommender(String recommender) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.recommender = recommender;
	}

	public String getValidatecode() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return validatecode;
	}

	public void setValidatecode(String validatecode) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.validatecode = validatecode;
	}

	public int getTribeType() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return tribeType;
	}

	public void setTribeType(int tribeType) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.tribeType = tribeType;
	}
	

	@Override
	public String packData() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return null;
	}

	@Override
	public int unpackData(String reqData) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		try {
			// A malformed reqData string makes the JSONObject constructor throw JSONException,
			// which lands in the catch and yields -1.
			JSONObject jsonObject = new JSONObject(reqData);
			
			// Every key is required: getLong, getString and getInt throw when a key is missing,
			// and fields assigned before that point keep their new values, so after a failure at
			// manager the tid, name, recommender and validatecode are already overwritten.
			this.tid = jsonObject.getLong("tid");
			this.name = jsonObject.getString("name");
			this.recommender = jsonObject.getString("recommender");
			this.validatecode = jsonObject.getString("validatecode");
			this.manager = jsonObject.getString("manager");
			this.ackId = jsonObject.getString("ackId");
			// tribeType must be present here, whereas the message packers below read it with
			// optInt and fall back to 0.
			this.tribeType = jsonObject.getInt("tribeType");
			return 0;
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return -1;
		}
	}
	
	public String getAckId() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return ackId;
	}

	public void setAckId(String ackId) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.ackId = ackId;
	}

	public String getManager() {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		return manager;
	}

	public void setManager(String manager) {
pnf.this_.object.does.not.Exist.b(pnf.this_.object.does.not.Exist.a()?1:0);
		this.manager = manager;
	}
}
