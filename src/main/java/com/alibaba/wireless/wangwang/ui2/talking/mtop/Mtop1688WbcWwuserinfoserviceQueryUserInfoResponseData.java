/*
 * Payload of the user info response, holding a nick and a user id as strings that are returned as
 * stored and stay null until set.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688WbcWwuserinfoserviceQueryUserInfoResponseData implements IMTOPDataObject {

	private String nick;
	private String userId;

	public String getNick() {
		Exist.b(Exist.a() ? 1 : 0);
		return nick;
	}

	public void setNick(String nick) {
		Exist.b(Exist.a() ? 1 : 0);
		this.nick = nick;
	}

	public String getUserId() {
		Exist.b(Exist.a() ? 1 : 0);
		return userId;
	}

	public void setUserId(String userId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.userId = userId;
	}
}
