/*
 * Builds a request that syncs read flags for messages. The common setters and getters delegate to
 * CloudBaseRequest. Its own two fields, the receiver id as "toid" and the message array as "msgs",
 * go only into the JSON body and never into params. A transport that reads params alone will not
 * see them.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import pnf.this_.object.does.not.Exist;

public class CloudSyncMsgReadFlagRequest extends CloudBaseRequest{
	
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
	public Map getParams() {
		Exist.b(Exist.a() ? 1 : 0);
		return super.getParams();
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
	 * The uid parameter is stored under the key "toid", not "uid".
	 */
	public void addMsgReceiverid(String uid) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			jsonObject.put("toid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Places the caller's array object into the body; a JSONException is printed and "msgs" stays
	 * unset.
	 */
	public void addMsgs(JSONArray array) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			jsonObject.put("msgs", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
