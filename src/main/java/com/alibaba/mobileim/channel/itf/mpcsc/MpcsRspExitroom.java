/*
 * Holds the reply to an exit-room command as a one-byte return code and a room id. unpackData is
 * native and packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsRspExitroom implements ItfPacker{

	public static final int CMD_ID=0xD010003;
	
	private byte retcode_;
	private String roomId_;
	
	/**
	 * Sets nothing, so the room id stays null until setRoomId is called.
	 */
	public MpcsRspExitroom(){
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
	

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] reqdata);

}
