/*
 * A data object for the token check call: the four public call fields plus one token string, which
 * starts null and is stored unchanged.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Checks whether a short share token is valid.
 */
public class SharetokenValidRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.alibaba.china.activity.sharetoken.valid";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
