/*
 * Encodes and decodes a request holding a group name and a parent id in the PackData tagged
 * layout: a field count of 2, then a string under tag 64 and a long under tag 7. size() picks the
 * buffer length, packData binds that buffer and writes into it, and unpackData reads the same
 * order back.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import pnf.this_.object.does.not.Exist;

public class CntReqAddgroup extends PackData implements ItfPacker {
	public static final int CMD_ID = 33554443;
	private String groupName_;
	private long parentId_;

	public String getGroupName() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.groupName_;
	}

	public void setGroupName(String groupName) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.groupName_ = groupName;
	}

	public long getParentId() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.parentId_;
	}

	public void setParentId(long parentId) {
		this.parentId_ = parentId;
	}

	public int size() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		// 15 fixed bytes plus the name length, rounded up to a multiple of 8. A name length of 9
		// gives 24, already a multiple, while 10 gives 25, padded to 32.
		int i = 15 + stringLen(this.groupName_);
		if (i % 8 != 0)
			i += 8 - i % 8;
		return i;
	}

	private void packBody() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		setOutCursor(0);

		packByte((byte) 2);

		packByte((byte) 64);
		packString(this.groupName_);

		// Tag 7 must precede the long, because unpackBody returns 5 if it finds any other tag
		// there.
		packByte((byte) 7);
		packLong(this.parentId_);
	}

	@Override
	public byte[] packData() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		byte[] pack = new byte[size()];
		resetOutBuff(pack);
		packBody();
		return pack;
	}

	private int unpackBody(byte[] data) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		try {
			resetInBuff(data);

			byte numFields = unpackByte();
			// Both fields are required, so a count under 2 returns 3 before anything is read.
			if (numFields < 2)
				return 3;
			FieldType type = unpackFieldType();
			if (type.baseType_ != 64)
				return 5;
			this.groupName_ = unpackString();

			type = unpackFieldType();
			if (type.baseType_ != 7)
				return 5;
			this.parentId_ = unpackLong();
		} catch (PackException e) {
			e.printStackTrace();
			return e.getErrcode();
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}

		return 0;
	}

	@Override
	public int unpackData(byte[] data) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return unpackBody(data);
	}
}
