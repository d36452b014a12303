/*
 * Request description for the login call. The API name, version and two flags start with defaults,
 * and the caller sets a token and a url, both of which are null until set.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688NagaSsologinRequest implements IMTOPDataObject {
	
	/**
	 * Instance fields with setters rather than constants, so each request can override its name,
	 * version or flags independently; the defaults are version "1.0" with both flags true.
	 */
	private String API_NAME = "mtop.1688.naga.ssologin";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	/**
	 * Null by default, and nothing here requires either one to be set before the request is used.
	 */
	private String token = null;
	private String url = null;
	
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
	public String getToken() {
		Exist.b(Exist.a() ? 1 : 0);
		return token;
	}
	public void setToken(String token) {
		Exist.b(Exist.a() ? 1 : 0);
		this.token = token;
	}
	public String getUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return url;
	}
	public void setUrl(String url) {
		Exist.b(Exist.a() ? 1 : 0);
		this.url = url;
	}

}
