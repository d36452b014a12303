/*
 * Builds a request that lists tribe at-message read state. Besides writing to params and the JSON
 * body, it keeps tribeId, uid and uuid in fields that the getters read. The add methods update all
 * three places together. The setters change only the fields, so after an add the payload keeps the
 * earlier value.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONException;

import pnf.this_.object.does.not.Exist;

public class CloudTribeAtMsgRURListRequest extends CloudBaseRequest{
	
	/**
	 * Copies of the last values passed to the add or set methods, kept for reading back; they are
	 * not read when the payload is built.
	 */
	private long tribeId;
	private String uid;
	private String uuid;
	
	@Override
	public void addKey(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addKey(key);
	}
	
	@Override
	public void addopType(int opType) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addopType(opType);
	}	
	
	@Override
	public void addActor(String actor) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addActor(actor);
	}
	
	@Override
	public void addOpType(String opType) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addOpType(opType);
	}	
	
	
	@Override
	public void addQpwd(String qpwd) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addQpwd(qpwd);
	}
	
	@Override
	public String getRequestParamForTcpChannel() {
		Exist.b(Exist.a() ? 1 : 0);
		return super.getRequestParamForTcpChannel();
	}

	@Override
	public String getVersion() {
		Exist.b(Exist.a() ? 1 : 0);
		return super.getVersion();
	}
	
	/**
	 * Sets the field and writes the id as a string, for example "7", to both params and JSON.
	 */
	public void addTribeId(long tribeId) {
		this.tribeId = tribeId;
		params.put("tribeid", String.valueOf(tribeId));
		try {
			jsonObject.put("tribeid", String.valueOf(tribeId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Params and the field keep the raw uid, while JSON gets the encoded lowercase form. A null
	 * uid fails at toLowerCase, and only JSONException is caught.
	 */
	public void addUid(String uid) {
		Exist.b(Exist.a() ? 1 : 0);
		this.uid = uid;
		params.put("uid", uid);
		try {
			jsonObject.put("uid",Base64Util.fetchEcodeLongUserId(uid.toLowerCase()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void addUUid(String uuid) {
		Exist.b(Exist.a() ? 1 : 0);
		this.uuid = uuid;
		params.put("uuid", uuid);
		try {
			jsonObject.put("uuid", uuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public long getTribeId() {
		Exist.b(Exist.a() ? 1 : 0);
		return tribeId;
	}
	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}
	public String getUid() {
		Exist.b(Exist.a() ? 1 : 0);
		return uid;
	}
	/**
	 * Updates only the field; params and the JSON body still hold whatever addUid wrote.
	 */
	public void setUid(String uid) {
		Exist.b(Exist.a() ? 1 : 0);
		this.uid = uid;
	}
	public String getUuid() {
		Exist.b(Exist.a() ? 1 : 0);
		return uuid;
	}
	public void setUuid(String uuid) {
		Exist.b(Exist.a() ? 1 : 0);
		this.uuid = uuid;
	}
}
