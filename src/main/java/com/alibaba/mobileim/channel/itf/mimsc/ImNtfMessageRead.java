/*
 * Carries a ReadTimes value for command id 0x01020212, filled by the native unpackData; packData
 * returns null. readTimes_ starts as an empty ReadTimes, so getReadTimes returns null only after
 * setReadTimes(null).
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImNtfMessageRead implements ItfPacker {
	public static final int CMD_ID = 0x01020212;
	
	private ReadTimes readTimes_ = new ReadTimes();

	/**
	 * @return the readTimes_
	 */
	public ReadTimes getReadTimes() {
		return readTimes_;
	}

	/**
	 * @param readTimes the readTimes_ to set
	 */
	public void setReadTimes(ReadTimes readTimes) {
		this.readTimes_ = readTimes;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] reqdata);

}
