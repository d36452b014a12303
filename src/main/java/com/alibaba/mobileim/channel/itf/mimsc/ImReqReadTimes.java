/*
 * Request object for command CMD_ID that carries a flag and a maximum record count; its wire bytes
 * come from the native packData method, not from Java code.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqReadTimes implements ItfPacker {
	public static final int CMD_ID = 0x1000211;
	private int flag_;
	/**
	 * Defaults to 20 when setMaxRecords is never called; the setter stores any int without a range
	 * check.
	 */
	private int maxRecords_ = 20;
	
	public int getFlag() {
		Exist.b(Exist.a() ? 1 : 0);
		return flag_;
	}

	public void setFlag(int value) {
		Exist.b(Exist.a() ? 1 : 0);
		this.flag_ = value;
	}
	
	public int getMaxRecords() {
		Exist.b(Exist.a() ? 1 : 0);
		return this.maxRecords_;
	}

	public void setMaxRecords(int value) {
		Exist.b(Exist.a() ? 1 : 0);
		this.maxRecords_ = value;
	}

	@Override
	public  int unpackData(byte[] reqdata) { Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}

	@Override
	public native byte[] packData();
}
