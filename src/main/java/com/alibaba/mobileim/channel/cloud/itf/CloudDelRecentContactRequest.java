/*
 * Builds a delete-recent-contacts request on top of CloudBaseRequest. The overridden setters for
 * key, operation type, actor and qpwd pass straight to the base class. The contacts to remove are
 * given through addUids, which has two overloads that fill different containers.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import pnf.this_.object.does.not.Exist;

public class CloudDelRecentContactRequest extends CloudBaseRequest {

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
	public String getVersion() {
		Exist.b(Exist.a() ? 1 : 0);
		return super.getVersion();
	}

	/**
	 * Stores the uids only in the params map, as the caller's string; the JSON body is left
	 * untouched.
	 */
	public void addUids(String uids) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("uids", uids);
	}

	/**
	 * Stores the array only in the JSON body; if put throws, the trace is printed and the uids key
	 * stays unset.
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
