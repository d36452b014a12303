/*
 * Holds the return code and group id of a group deletion, and writes or reads them as a tagged
 * binary struct through PackData. packData and unpackData must keep the same order: a field count,
 * then type tag 6 with the int return code, then type tag 7 with the long group id.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

/**
 * del_group
 */
public class DelGroup {
	
	private int retcode_;
	
	private long groupId_;

	/**
	 * @return the retcode_
	 */
	public int getRetcode() {
		return retcode_;
	}

	/**
	 * @param retcode the retcode_ to set
	 */
	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}

	/**
	 * @return the groupId_
	 */
	public long getGroupId() {
		return groupId_;
	}

	/**
	 * @param groupId the groupId_ to set
	 */
	public void setGroupId(long groupId) {
		this.groupId_ = groupId;
	}
	
	public int size(){
		int length = 0;
		// Fixed at 15 whatever the field values are, so it must change if packData gains a field.
		length += 3 + 3 + 9; //struct length
		return length;
	}
	
	public void packData(PackData outBuf){
		outBuf.packByte((byte) 2);
		outBuf.packByte((byte) 6);
		outBuf.packInt(retcode_);
		outBuf.packByte((byte) 7);
		outBuf.packLong(groupId_);
	}
	
	public void unpackData(PackData inBuf) throws PackException {
		byte fieldNum = inBuf.unpackByte();
		// Fewer than two fields means a required field is absent, so decoding stops with code 3
		// before any type is read.
		if (fieldNum < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		FieldType type = null;
		type = inBuf.unpackFieldType();
		if (type.baseType_ != 6) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		retcode_ = inBuf.unpackInt();
		type = inBuf.unpackFieldType();
		if (type.baseType_ != 7) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		groupId_ = inBuf.unpackLong();
		
		// skip any extra fields
		for (int i=2;i<fieldNum;i++) {
			// Fields past the first two are stepped over one at a time, so a struct with extra
			// fields still decodes.
			inBuf.peekField();
		}
	}

}
