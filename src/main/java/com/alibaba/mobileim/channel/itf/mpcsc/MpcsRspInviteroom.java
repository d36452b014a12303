/*
 * Holds the reply to an invite-to-room command: a return code and message, the room id, the
 * invited users as RoomUserInfo entries and a memberTimes value. Decoding is the native
 * unpackData, while packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

//邀请人入房间
public class MpcsRspInviteroom implements ItfPacker{

	public static final int CMD_ID=0xD000007;
	
	private byte retcode_;
	private String retmsg_;
	private String roomId_;
	/**
	 * No constructor is declared, so this list stays null until setUserIds is called, and callers
	 * should check for null before iterating.
	 */
	private ArrayList<RoomUserInfo> userIds_;
	/**
	 * Defaults to 0 when never set, like every other long field here.
	 */
	private long memberTimes_;
	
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
	public ArrayList<RoomUserInfo> getUserIds() {
		return userIds_;
	}
	public void setUserIds(ArrayList<RoomUserInfo> userIds) {
		this.userIds_ = userIds;
	}
	
	public long getMemberTimes() {
		return memberTimes_;
	}

	public void setMemberTimes(long memberTimes) {
		this.memberTimes_ = memberTimes;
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
