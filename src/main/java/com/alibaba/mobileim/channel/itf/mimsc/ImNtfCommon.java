package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * Both packing and unpacking happen in native code. The Java side only holds the operation, data
 * and original packet strings.
 */
public class ImNtfCommon implements ItfPacker {
	public static final int CMD_ID = android.R.id.textAssist;
	
	private String operation_;
	
	private String data_;
	
	private String origPacket_;

	/**
	 * @return the operation_
	 */
	public String getOperation() {
		return operation_;
	}

	/**
	 * @param operation the operation_ to set
	 */
	public void setOperation(String operation) {
		this.operation_ = operation;
	}

	/**
	 * @return the data_
	 */
	public String getData() {
		return data_;
	}

	/**
	 * @param data the data_ to set
	 */
	public void setData(String data) {
		this.data_ = data;
	}

	/**
	 * @return the origPacket_
	 */
	public String getOrigPacket() {
		return origPacket_;
	}

	/**
	 * @param origPacket the origPacket_ to set
	 */
	public void setOrigPacket(String origPacket) {
		this.origPacket_ = origPacket;
	}

	@Override
	public native byte[] packData();

	@Override
	public native int unpackData(byte[] reqdata);

}
