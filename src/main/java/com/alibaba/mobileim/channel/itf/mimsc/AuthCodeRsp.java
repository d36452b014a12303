/*
 * Carries a session id and an auth code for a reply. Encoding and decoding are native, so the Java
 * code only keeps the two strings for unpackData to fill and for callers to read or set.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class AuthCodeRsp implements ItfPacker {
	private String sessionId_;
	private String authCode_;

	public String getSessionId() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.sessionId_;
	}

	public void setSessionId(String sessionId) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.sessionId_ = sessionId;
	}

	public String getAuthCode() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.authCode_;
	}

	public void setAuthCode(String authCode) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.authCode_ = authCode;
	}

	@Override
	public native int unpackData(byte[] reqdata);

	@Override
	public native byte[] packData();
}
