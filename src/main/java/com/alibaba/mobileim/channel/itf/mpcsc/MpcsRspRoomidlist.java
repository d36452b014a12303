/*
 * Holds a list of room id strings for the room-list command. unpackData is native and packData
 * returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

//房间列表
public class MpcsRspRoomidlist implements ItfPacker{

	public static final int CMD_ID=0xD010008;
	
	/**
	 * Null until setRoomsId is called, because the constructor leaves it unset.
	 */
	private ArrayList<String> roomsId_;
	
	public MpcsRspRoomidlist() {
	}

	public ArrayList<String> getRoomsId() {
		return roomsId_;
	}

	public void setRoomsId(ArrayList<String> roomsId) {
		this.roomsId_ = roomsId;
	}
	

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] reqdata);

}
