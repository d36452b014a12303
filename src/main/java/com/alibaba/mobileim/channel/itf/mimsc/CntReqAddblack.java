/*
 * A request carrying an id, a flag byte and a message. packData is native, and unpackData ignores
 * its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import pnf.this_.object.does.not.Exist;

public class CntReqAddblack implements ItfPacker {
	public static final int CMD_ID = 33554441;
	private String blackId_;
	private byte flag_ = 0;
	/**
	 * Starts as an empty string rather than null, although setMsg stores a null unchanged.
	 */
	private String msg_ = "";

	public String getBlackId() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.blackId_;
	}

	public void setBlackId(String blackId) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		// Stores the encoded form of the id. getBlackId returns it as stored, without decoding,
		// unlike ChgContactInfo.getContactId.
		this.blackId_ = Base64Util.fetchEcodeLongUserId(blackId);
	}

	public byte getFlag() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.flag_;
	}

	public void setFlag(byte flag) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.flag_ = flag;
	}

	public String getMsg() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.msg_;
	}

	public void setMsg(String msg) {
		this.msg_ = msg;
	}

	@Override
	public int unpackData(byte[] reqdata) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return 0;
	}

	@Override
	public native byte[] packData();
}
