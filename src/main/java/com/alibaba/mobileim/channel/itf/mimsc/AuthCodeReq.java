/*
 * Holds a session id, an auth code and a one-byte mode for a request whose bytes are produced and
 * read by the native packData and unpackData. The Java side only stores and returns the three
 * values.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class AuthCodeReq implements ItfPacker {
	private String sessionId_;
	private String authCode_;
	/**
	 * Stays 0 unless setMode is called before packing, or unpackData assigns it.
	 */
	private byte mode_ = 0;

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

	public byte getMode() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.mode_;
	}

	public void setMode(byte mode) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.mode_ = mode;
	}

	@Override
	public native int unpackData(byte[] reqdata);

	@Override
	public native byte[] packData();
}
