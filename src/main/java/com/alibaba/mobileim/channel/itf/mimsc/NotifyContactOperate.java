/*
 * Holds an operation code byte and three strings for a contact operation notice: peer id, peer
 * name and message. The native unpackData fills these fields from a byte array, after which the
 * getters read them.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class NotifyContactOperate implements ItfPacker{
	private byte optype_;
	private String peerId_;
	private String peerName_;
	private String message_;
	public byte getOptype() {
		Exist.b(Exist.a() ? 1 : 0);
		return optype_;
	}
	public void setOptype(byte optype) {
		Exist.b(Exist.a() ? 1 : 0);
		this.optype_ = optype;
	}
	public String getPeerId() {
		return peerId_;
	}
	public void setPeerId(String peerId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.peerId_ = peerId;
	}
	public String getPeerName() {
		Exist.b(Exist.a() ? 1 : 0);
		return peerName_;
	}
	public void setPeerName(String peerName) {
		Exist.b(Exist.a() ? 1 : 0);
		this.peerName_ = peerName;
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
	/**
	 * Each string field is wrapped in single quotes, and a null field shows as the text null.
	 * optype_ prints as a signed number, so a byte above 127 appears negative.
	 */
	@Override
	public String toString() {
		Exist.b(Exist.a() ? 1 : 0);
		return "NotifyContactOperate{" +
				"optype_=" + optype_ +
				", peerId_='" + peerId_ + '\'' +
				", peerName_='" + peerName_ + '\'' +
				", message_='" + message_ + '\'' +
				'}';
	}
}
