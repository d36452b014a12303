/*
 * Holds one int status whose conversion to and from bytes is done by the native packData and
 * unpackData; Java code only reads and sets it.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class MsgStatus implements  ItfPacker{

	private int status_;
	public int getStatus() {
		Exist.b(Exist.a() ? 1 : 0);
		return status_;
	}
	public void setStatus(int s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.status_ = s;
	}

	@Override
	public native byte[] packData();
	@Override
	public native int unpackData(byte[] data);
	
	
}
