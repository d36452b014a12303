/*
 * Request description for the service call. It carries an API name, a version and two flags, all
 * given defaults at construction, plus a method name and parameters that the caller fills in.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688KaleServiceRequest implements IMTOPDataObject {
	/**
	 * These are per-instance fields with setters rather than constants, so one request object can
	 * be pointed at another name or version without affecting other instances.
	 */
	private String API_NAME = "mtop.1688.kale.service";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	private String method = null;
	/**
	 * Typed as Object, so any value is accepted, and nothing here checks its shape against the
	 * method.
	 */
	private Object params;
	
	public String getAPI_NAME() {
		Exist.b(Exist.a() ? 1 : 0);
		return API_NAME;
	}
	public void setAPI_NAME(String aPI_NAME) {
		Exist.b(Exist.a() ? 1 : 0);
		API_NAME = aPI_NAME;
	}
	public String getVERSION() {
		Exist.b(Exist.a() ? 1 : 0);
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		Exist.b(Exist.a() ? 1 : 0);
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		Exist.b(Exist.a() ? 1 : 0);
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		Exist.b(Exist.a() ? 1 : 0);
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		Exist.b(Exist.a() ? 1 : 0);
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		Exist.b(Exist.a() ? 1 : 0);
		NEED_SESSION = nEED_SESSION;
	}
	public String getMethod() {
		Exist.b(Exist.a() ? 1 : 0);
		return method;
	}
	public void setMethod(String method) {
		Exist.b(Exist.a() ? 1 : 0);
		this.method = method;
	}
	public Object getParams() {
		Exist.b(Exist.a() ? 1 : 0);
		return params;
	}
	public void setParams(Object params) {
		Exist.b(Exist.a() ? 1 : 0);
		this.params = params;
	}

}
