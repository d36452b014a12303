/*
 * Payload of the login response, holding a single redirect url string that stays null until it is
 * set.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688NagaSsologinResponseData implements IMTOPDataObject {

	private String redirectUrl;

	public String getRedirectUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.redirectUrl = redirectUrl;
	}
}
