/*
 * Builds a request for recent contact messages that keeps every extra field in the params map as
 * text and never writes the JSON body. The key, operation type, actor and qpwd setters delegate to
 * CloudBaseRequest. addOpType bypasses the base class and stores the string directly. Numbers are
 * converted to decimal strings.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class CloudGetRecentContactMsgRequest extends CloudBaseRequest {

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

	public void addUids(String uids) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("uids", uids);
	}

	/**
	 * For example, addCount(50) stores "50" under "count".
	 */
	public void addCount(int count) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("count", Integer.toString(count));
	}
	
	public void addSite(String site) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("site", site);
	}

	/**
	 * Skips super.addOpType. The value lands in params under the lowercase key "optype" and
	 * nowhere else.
	 */
	@Override
	public void addOpType(String type) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("optype", type);
	}
	
	public void addOrder(int order) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("order", Integer.toString(order));
	}

	/**
	 * The bTime and eTime values are stored unchanged as decimal text; no range or ordering
	 * between them is checked here.
	 */
	public void addBTime(long bTime) {
        params.put("btime", Long.toString(bTime));
	}
	
	public void addETime(long eTime) {
        params.put("etime", Long.toString(eTime));
    }
}
