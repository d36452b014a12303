/*
 * Holds a type byte and a message string for a notice; the native unpackData fills both fields
 * from a byte array, and the getters and setters read and change them.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class NotifyMessage implements ItfPacker{
	private byte type_;
	private String message_;
	public byte getType() {
		Exist.b(Exist.a() ? 1 : 0);
		return type_;
	}
	public void setType(byte type) {
		Exist.b(Exist.a() ? 1 : 0);
		this.type_ = type;
	}
	public String getMessage() {
		Exist.b(Exist.a() ? 1 : 0);
		return message_;
	}
	public void setMessage(String message) {
		Exist.b(Exist.a() ? 1 : 0);
		this.message_ = message;
	}
	@Override
	public native int unpackData(byte[] data);
	@Override
	public byte[] packData() {
		Exist.b(Exist.a() ? 1 : 0);
		return null;
	}
}
