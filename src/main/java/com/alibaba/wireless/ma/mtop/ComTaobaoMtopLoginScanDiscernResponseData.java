/*
 * Payload returned by the discern call: a numeric business type and a token string. They start as
 * 0 and null and change only through their setters.
 */
package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class ComTaobaoMtopLoginScanDiscernResponseData implements IMTOPDataObject {

	private long bizType = 0L;
	private String token = null;

	public long getBizType() {
        Exist.b(Exist.a() ? 1 : 0);
        return bizType;
	}

	public void setBizType(long bizType) {
		this.bizType = bizType;
	}

	public String getToken() {
        Exist.b(Exist.a() ? 1 : 0);
        return token;
	}

	public void setToken(String token) {
        Exist.b(Exist.a() ? 1 : 0);
        this.token = token;
	}

}
