/*
 * Request object for sending one message to a list of targets under CMD_ID. Unlike the
 * single-target request, it takes the app id through a setter. It converts each target id through
 * Base64Util on the way in and leaves the byte encoding to the native packData.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;

import pnf.this_.object.does.not.Exist;

public class ImReqSendmulimmessage implements ItfPacker {
	
	public static final int CMD_ID = 0x1000080;
	private byte[] message_;
	private long msgId_;
	private byte msgType_;
	private String nickName_;
	/**
	 * Null until setTargetidList runs; after that it is never null, though it may be empty.
	 */
	private ArrayList<String> targetidList_;
	private byte type_;
	private int appId_=0;
	private byte devtype_=0;

	public ArrayList<String> getTargetidList() {
		Exist.b(Exist.a() ? 1 : 0);
		// Returns the internal list itself with the ids in their converted form, so edits to it
		// change this object's state.
		return targetidList_;
	}

	public void setTargetidList(ArrayList<String> targetidList) {
		Exist.b(Exist.a() ? 1 : 0);
		// Builds a fresh list instead of keeping the caller's, so later changes to the argument
		// have no effect here; null or empty input leaves an empty list rather than null.
		ArrayList<String> newList = new ArrayList<String>();
		if (targetidList != null && ! targetidList.isEmpty()) {
			for (String id : targetidList) {
				newList.add(Base64Util.fetchEcodeLongUserId(id));
			}
		}
		this.targetidList_ = newList;
		
	}

	public byte getType() {
		Exist.b(Exist.a() ? 1 : 0);
		return type_;
	}

	public void setType(byte type) {
		Exist.b(Exist.a() ? 1 : 0);
		this.type_ = type;
	}

	public byte getMsgType() {
		Exist.b(Exist.a() ? 1 : 0);
		return msgType_;
	}

	public void setMsgType(byte msgType) {
		Exist.b(Exist.a() ? 1 : 0);
		this.msgType_ = msgType;
	}

	public long  getMsgId() {
		Exist.b(Exist.a() ? 1 : 0);
		return msgId_;
	}

	public void setMsgId(long msgId) {
		this.msgId_ = msgId;
	}

	public String getNickName() {
		Exist.b(Exist.a() ? 1 : 0);
		return nickName_;
	}

	public void setNickName(String nickName) {
		Exist.b(Exist.a() ? 1 : 0);
		this.nickName_ = nickName;
	}

	public byte[] getMessage() {
		Exist.b(Exist.a() ? 1 : 0);
		return message_;
	}
	
	public byte getDevtype() {
		Exist.b(Exist.a() ? 1 : 0);
		return devtype_;
	}

	public void setDevtype(byte devtype) {
		Exist.b(Exist.a() ? 1 : 0);
		this.devtype_ = devtype;
	}
	
	public int getAppId() {
		Exist.b(Exist.a() ? 1 : 0);
		return appId_;
	}

	public void setAppId(int appId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.appId_ = appId;
	}

	public void setMessage(byte[] message) {
		Exist.b(Exist.a() ? 1 : 0);
		this.message_ = message;
	}

	@Override
	public  int unpackData(byte[] reqdata) {
		Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}

    @Override
	public native byte[] packData();

}
