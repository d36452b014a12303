/*
 * Builds a profile lookup request on top of CloudBaseRequest, whose common setters and getters are
 * passed straight through. The users to look up can be supplied as a string into the params map or
 * as a JSONArray into the JSON body. The two overloads do not mirror each other, so the caller
 * picks the container.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import pnf.this_.object.does.not.Exist;

public class CloudProfileRequest extends CloudBaseRequest{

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
	 * Writes only to params under "uids"; the JSON body is not changed.
	 */
	public void addUids(String uids) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("uids", uids);
	}
	
	/**
	 * Writes only to the JSON body; a JSONException is printed and the key is left unset.
	 */
	public void addUids(JSONArray uids) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			jsonObject.put("uids", uids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
