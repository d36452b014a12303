/*
 * Holds the reply to a room message send: a one-byte return code, the room id, a send time and a
 * msgTimes value. Decoding is the native unpackData, while packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

//房间消息
public class MpcsRspSendMsg implements ItfPacker{
	
	public static final int CMD_ID=0xD010005;
	
	private byte retcode_;
	private String roomId_;
	private long sendTime_;
	/**
	 * Explicitly starts at 0, the same as the Java default for a long, so getMsgTimes returns 0 if
	 * nothing sets it.
	 */
	private long msgTimes_=0;

	public MpcsRspSendMsg() {
	}
	
	
	public byte getRetcode() {
		return retcode_;
	}
	public void setRetcode(byte retcode) {
		this.retcode_ = retcode;
	}
	public String getRoomId() {
		return roomId_;
	}
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}
	public long getSendTime() {
		return sendTime_;
	}
	public void setSendTime(long sendTime) {
		this.sendTime_ = sendTime;
	}
	

	public long getMsgTimes() {
		return msgTimes_;
	}

	public void setMsgTimes(long msgTimes) {
		this.msgTimes_ = msgTimes;
	}


	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] reqdata);
	

}
