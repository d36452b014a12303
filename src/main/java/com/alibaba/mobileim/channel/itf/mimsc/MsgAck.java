/*
 * Acknowledgement message with a type, the acknowledged message bytes and a result flag; native
 * methods pack and unpack it.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MsgAck implements ItfPacker {
	
	public static final byte ACK_RESULT_ACCEPT = 0;//接收成功
	public static final byte ACK_RESULT_NO_ACCEPT = 1;//未接收
	
	private byte type_;
	public byte getType(){
		return type_;
	}
	
	public void setType(byte type){
		this.type_ =  type;
	}
	/**
	 * Holds the caller's array itself; no copy is made.
	 */
	private byte[] message_;
	public byte[] getMessage(){
		return message_;
	}
	public void setMessage(byte[] message){
		this.message_=message;
	}
	/**
	 * Starts at 0, equal to ACK_RESULT_ACCEPT, until set.
	 */
	private byte ackResult_;
	
	public byte getAckResult() {
		return ackResult_;
	}
	public void setAckResult(byte ackResult) {
		this.ackResult_ = ackResult;
	}
	
	public native byte[] packData();
	public native int unpackData(byte[] data);
	
}
