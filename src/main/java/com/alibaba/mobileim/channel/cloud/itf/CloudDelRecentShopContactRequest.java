/*
 * Builds a delete-recent-shop-contacts request on top of CloudBaseRequest, with the common setters
 * passed straight to the base class. The params map and the JSON body receive different keys. A
 * single contact goes to params as "uid", while a list goes to the JSON body as "uids". A caller
 * targeting one form must use the matching method.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import pnf.this_.object.does.not.Exist;

public class CloudDelRecentShopContactRequest extends CloudBaseRequest{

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
	 * Writes only to params, under the singular key "uid".
	 */
	public void addUid(String uid) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("uid", uid);
	}
	
	/**
	 * Writes only to the JSON body; a JSONException is printed and leaves "uids" unset.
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
