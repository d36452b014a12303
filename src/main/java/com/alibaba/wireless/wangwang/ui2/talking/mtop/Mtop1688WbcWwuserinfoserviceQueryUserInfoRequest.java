/*
 * Request for the user info query. The API name, version and two flags carry defaults, and the
 * caller sets the nick to look up, which starts as null.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688WbcWwuserinfoserviceQueryUserInfoRequest implements IMTOPDataObject {
	
	/**
	 * Per-instance and settable like the other fields, so changing one request's name or version
	 * leaves other instances on the defaults.
	 */
	private String API_NAME = "mtop.1688.wbc.wwuserinfoservice.queryUserInfo";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	// 阿里旺旺nick
	private String buyerWWNick = null;
	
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
	public String getBuyerWWNick() {
		Exist.b(Exist.a() ? 1 : 0);
		return buyerWWNick;
	}
	/**
	 * The value is stored exactly as given, with no trimming and no empty-string check.
	 */
	public void setBuyerWWNick(String buyerWWNick) {
		Exist.b(Exist.a() ? 1 : 0);
		this.buyerWWNick = buyerWWNick;
	}

}
