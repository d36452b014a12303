/*
 * Request object for the validateUnBindOpt call, holding only the API name, version and both need
 * flags, with no call parameters of its own.
 */
package com.alibaba.wireless.pay.support.bind.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ValidateUnBindOptRequest implements IMTOPDataObject {

	// 接口名
	private String API_NAME = "com.alibaba.china.member.mtop.AlipayBindOperateService4Mtop.validateUnBindOpt";

	// 接口版本
	private String VERSION = "1.0";

	// 是否需要ECODE
	private boolean NEED_ECODE = true;

	// 是否需要SESSION
	private boolean NEED_SESSION = true;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	/**
	 * Changes the session flag for this object alone; other objects keep the default of true.
	 */
	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
}
