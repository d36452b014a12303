/*
 * Builds a request for the recent-contacts list on top of CloudBaseRequest, with the common
 * setters delegated to the base class. Count, site and btime are each written twice: as text in
 * the params map and in native form in the JSON body. Either transport therefore sees the same
 * values.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.util.Map;

import org.json.JSONException;

import pnf.this_.object.does.not.Exist;

public class CloudGetRecentContactsRequest extends CloudBaseRequest{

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
	 * For example, addCount(30) stores "30" in params and the number 30 in JSON. If the JSON put
	 * fails, params still holds the text.
	 */
	public void addCount(int count) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("count", Integer.toString(count));
		try {
			jsonObject.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null site is placed in params as is. In the JSON body, put with a null value is handled by
	 * org.json, which removes that key.
	 */
	public void addSite(String site) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("site", site);
		try {
			jsonObject.put("site", site);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The long goes to params via String.valueOf and to JSON as a number.
	 */
	public void addBtime(long btime) {
		params.put("btime", String.valueOf(btime));
		try {
			jsonObject.put("btime", btime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
