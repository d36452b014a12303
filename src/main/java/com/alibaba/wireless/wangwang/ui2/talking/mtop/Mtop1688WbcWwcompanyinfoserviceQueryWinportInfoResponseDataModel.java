/*
 * Innermost winport info record, holding a user type, a user id, a winport marker and a winport
 * url, all strings returned exactly as stored.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel implements IMTOPDataObject {

	private String userType;
	private String userId;
	/**
	 * A String rather than a boolean, so callers must compare its text; no conversion or default
	 * is applied here.
	 */
	private String isWinport;
	/**
	 * Null until set, and no format check is made on the stored value.
	 */
	private String winportUrl;

	public String getUserType() {
		Exist.b(Exist.a() ? 1 : 0);
		return userType;
	}

	public void setUserType(String userType) {
		Exist.b(Exist.a() ? 1 : 0);
		this.userType = userType;
	}

	public String getUserId() {
		Exist.b(Exist.a() ? 1 : 0);
		return userId;
	}

	public void setUserId(String userId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.userId = userId;
	}

	public String getIsWinport() {
		Exist.b(Exist.a() ? 1 : 0);
		return isWinport;
	}

	public void setIsWinport(String isWinport) {
		Exist.b(Exist.a() ? 1 : 0);
		this.isWinport = isWinport;
	}

	public String getWinportUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return winportUrl;
	}

	public void setWinportUrl(String winportUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.winportUrl = winportUrl;
	}
}
