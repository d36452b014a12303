/*
 * Holds a single input-status byte and hands packing and unpacking to native methods.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class Inputstatus implements ItfPacker {
	/**
	 * Starts at 0 until set.
	 */
	private byte inputStatus_;
	public byte getInputStatus(){
		return inputStatus_;
	}
	
	public void setInputStatus(byte inputStatus){
		this.inputStatus_ = inputStatus;
	}
	
	public native byte[] packData();
	public native int unpackData(byte[] data);
}
