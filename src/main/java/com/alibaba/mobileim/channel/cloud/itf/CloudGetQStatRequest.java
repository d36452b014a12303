/*
 * Builds a request that inherits all of its setters and getters from CloudBaseRequest except
 * addQpwd. Callers fill it through these setters and then read it back through getParams,
 * getRequestParamForTcpChannel or getVersion, which all delegate to the base class.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class CloudGetQStatRequest extends CloudBaseRequest{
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
	 * Does not call super.addQpwd. The value goes straight into params under "qpwd", so the JSON
	 * body receives nothing from this call.
	 */
	@Override
	public void addQpwd(String qpwd) {
		Exist.b(Exist.a() ? 1 : 0);
		params.put("qpwd", qpwd);
	}

}
