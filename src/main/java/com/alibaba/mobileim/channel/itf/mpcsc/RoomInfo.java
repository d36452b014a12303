/*
 * Plain holder for a room's details, used as the info part of the create-room and room-information
 * replies. It holds a name, a password, a memberTimes value, the member list, the room's messages
 * and a msgTimes value. It has no packing code and no declared constructor, so both lists start as
 * null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import java.util.ArrayList;

public class RoomInfo  {
	
	private String roomName_;
	private String password_;
	private long memberTimes_;
	/**
	 * setMemberList stores the given list itself, not a copy, so later changes the caller makes to
	 * that list show up here too.
	 */
	private ArrayList<RoomUserInfo> memberList_;
	private long lastMsgTimes_;    //此成员变量已弃用
	/**
	 * Like the member list, this is stored by reference and is null until setMessages is called.
	 */
	private ArrayList<MpcsMessage> messages_;
	/**
	 * Explicitly 0, matching the default for a long.
	 */
	private long msgTimes_=0;
	
	public String getRoomName() {
		return roomName_;
	}
	public void setRoomName(String roomName) {
		this.roomName_ = roomName;
	}
	public String getPassword() {
		return password_;
	}
	public void setPassword(String password) {
		this.password_ = password;
	}
	public long getMemberTimes() {
		return memberTimes_;
	}
	public void setMemberTimes(long memberTimes) {
		this.memberTimes_ = memberTimes;
	}
	public ArrayList<RoomUserInfo> getMemberList() {
		return memberList_;
	}
	public void setMemberList(ArrayList<RoomUserInfo> memberList) {
		this.memberList_ = memberList;
	}
	@Deprecated
	public long getLastMsgTimes() {
		return lastMsgTimes_;
	}
	@Deprecated
	public void setLastMsgTimes(long lastMsgTimes) {
		this.lastMsgTimes_ = lastMsgTimes;
	}
	public ArrayList<MpcsMessage> getMessages() {
		return messages_;
	}
	public void setMessages(ArrayList<MpcsMessage> messages) {
		this.messages_ = messages;
	}
	public long getMsgTimes() {
		return msgTimes_;
	}
	public void setMsgTimes(long msgTimes) {
		this.msgTimes_ = msgTimes;
	}
    
}
