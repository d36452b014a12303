/*
 * Holds the reply to a create-room command: a one-byte return code, a return message, the room id
 * and a RoomInfo with the room's details. Decoding is done by the native unpackData, which returns
 * an int, while packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsRspCreateroom implements ItfPacker{

	public static final int CMD_ID=0xD010001;
	
	private byte retcode_;
	private String retmsg_;
	private String roomId_;
	private RoomInfo info_;
	
	public MpcsRspCreateroom(){
		// Creates an empty RoomInfo up front, so getInfo returns an object rather than null even
		// before any data is set.
		info_ = new RoomInfo();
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
	public RoomInfo getInfo() {
		return info_;
	}
	public void setInfo(RoomInfo info) {
		this.info_ = info;
	}
	

	public String getRetmsg() {
		return retmsg_;
	}

	public void setRetmsg(String retmsg) {
		this.retmsg_ = retmsg;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] reqdata);

}
