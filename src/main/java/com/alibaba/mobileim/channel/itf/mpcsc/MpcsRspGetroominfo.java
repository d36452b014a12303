/*
 * Holds a room-information reply: a one-byte return code, the room id and a RoomInfo carrying the
 * room's details. Decoding is the native unpackData, while packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

//获取房间信息
public class MpcsRspGetroominfo implements ItfPacker {

	public static final int CMD_ID=0xD010004;
	
	private byte retcode_;
	private String roomId_;
	private RoomInfo info_;
	
	public MpcsRspGetroominfo() {
		// Creates an empty RoomInfo in advance, so callers of getInfo get an object instead of
		// null.
		this.info_ = new RoomInfo();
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
	

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] reqdata);

}
