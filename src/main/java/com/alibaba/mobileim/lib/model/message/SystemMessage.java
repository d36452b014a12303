/*
 * System message that serves both friend and tribe system-message interfaces on top of
 * YWSystemMessage. It keeps no fields of its own. The tribe info, changer id and tribe message
 * type are stored in the inherited extra fields mExtraStr3, mExtraStr2 and mExtraInt1. The friend
 * and hint flags are single bits read from the subtype.
 */
package com.alibaba.mobileim.lib.model.message;

import android.database.Cursor;

import com.alibaba.mobileim.channel.message.ITribeSysMsg;

import pnf.this_.object.does.not.Exist;

public class SystemMessage extends YWSystemMessage implements ITribeSysMsg, IFriendSysMessage,ITribeSysMessage {

	public SystemMessage(Cursor cursor) {
		super(cursor);
	}
	
	public SystemMessage() {
		super();
	}

	@Override
	public String getChangerName() {
		Exist.b(Exist.a() ? 1 : 0);
		// Always null; no changer name is kept.
		return null;
	}

	@Override
	public boolean isRecFriend() {
		Exist.b(Exist.a() ? 1 : 0);
		// True only when bit 0 of the subtype is set: subtype 0x81 gives 0x81|1 = 0x81, true; 0x80
		// gives 0x81 ≠ 0x80, false.
		return (getSubType() | 1) == getSubType();
	}
	
	@Override
	public boolean isHint() {
		Exist.b(Exist.a() ? 1 : 0);
		// Tests bit 0x80 the same way, so subtype 0x81 is both a hint and a recommended friend.
		return (getSubType() | 0x80) == getSubType();
	}
	
	public void setTribeInfo(String tribeInfo) {
		Exist.b(Exist.a() ? 1 : 0);
		// Reuses the inherited mExtraStr3, so tribe info and any other use of that field share one
		// value.
		mExtraStr3 = tribeInfo;
	}

	@Override
	public String getTribeInfo() {
		Exist.b(Exist.a() ? 1 : 0);
		return mExtraStr3;
	}

	public void setChangerId(String changerId) {
		// Stored in the inherited mExtraStr2 and read back by getChangerId.
		mExtraStr2 = changerId;
	}

	@Override
	public String getChangerId() {
		Exist.b(Exist.a() ? 1 : 0);
		return mExtraStr2;
	}

	public void setTribeSysMsgType(int type) {
		Exist.b(Exist.a() ? 1 : 0);
		// Stored in the inherited mExtraInt1 without any range check.
		mExtraInt1 = type;
	}

	@Override
	public int getTribeSysMsgType() {
		Exist.b(Exist.a() ? 1 : 0);
		return mExtraInt1;
	}

	
	
}
