/*
 * Describes one outgoing room message: a room id, a one-byte message type, the raw message bytes,
 * a target id and a message id, all set through plain setters. The native packData turns these
 * fields into the bytes to send. unpackData reads nothing and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

//房间消息
public class MpcsReqSendMsg implements ItfPacker{
	
	public static final int CMD_ID=0xD000005;
	
	private String roomId_;
	private byte msgType_;
	private byte[] message_;
	private String targetId_;
	private long msgId_;
	
	public MpcsReqSendMsg(){
		// Starts the target id as an empty string, so it is not null when no target is ever set.
		targetId_ = "";
	}
	
	public String getRoomId() {
		return roomId_;
	}
	
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}
	
	public byte getMsgType() {
		return msgType_;
	}
	
	public void setMsgType(byte msgType) {
		this.msgType_ = msgType;
	}
	
	public byte[] getMessage() {
		return message_;
	}
	
	public void setMessage(byte[] message) {
		this.message_ = message;
	}

	public String getTargetId() {
		return targetId_;
	}

	public void setTargetId(String targetId) {
		this.targetId_ = targetId;
	}

	public long getMsgId() {
		return msgId_;
	}

	public void setMsgId(long msgId) {
		this.msgId_ = msgId;
	}
	

	@Override
	public native byte[] packData();

	@Override
	public int unpackData(byte[] reqdata) {
		return 0;
	}

}
