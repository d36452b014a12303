package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Message notice whose fields are set by native unpackData; packData builds nothing and returns
 * null.
 */
public class ImNtfImmessage implements ItfPacker {
	public static final int CMD_ID = android.R.id.summary;
	
	private String nickName_;

	private byte[] message_;
	
	private long msgId_;
	
	private byte msgType_;

	private String sendId_;
	
	private int sendTime_;
	
	/**
	 * Never null at start, and getExtInfo returns this live map rather than a copy.
	 */
	private Map<String, String> extinfo_ = new HashMap<String, String>();
	
	private void putExtInfo(String key, String value){
		extinfo_.put(key, value);
	}
	
	public Map<String, String> getExtInfo(){
		return extinfo_;
	}
	
	/**
	 * @return the sendId_
	 */
	public String getSendId() {
		// Decoded on each call. setSendId stores its argument unchanged, so it expects the encoded
		// form.
		return Base64Util.fetchDecodeLongUserId(sendId_);
	}

	/**
	 * @param sendId the sendId_ to set
	 */
	public void setSendId(String sendId) {
		this.sendId_ = sendId;
	}

	/**
	 * @return the sendTime_
	 */
	public int getSendTime() {
		return sendTime_;
	}

	/**
	 * @param sendTime the sendTime_ to set
	 */
	public void setSendTime(int sendTime) {
		this.sendTime_ = sendTime;
	}

	/**
	 * @return the msgType_
	 */
	public byte getMsgType() {
		return msgType_;
	}

	/**
	 * @param msgType the msgType_ to set
	 */
	public void setMsgType(byte msgType) {
		this.msgType_ = msgType;
	}

	/**
	 * @return the msgId_
	 */
	public long getMsgId() {
		return msgId_;
	}

	/**
	 * @param msgId the msgId_ to set
	 */
	public void setMsgId(long msgId) {
		this.msgId_ = msgId;
	}

	/**
	 * @return the message_
	 */
	public byte[] getMessage() {
		return message_;
	}

	/**
	 * @param message the message_ to set
	 */
	public void setMessage(byte[] message) {
		// Holds the given array itself, with no copy, so later changes by the caller show here.
		this.message_ = message;
	}

	/**
	 * @return the nickName_
	 */
	public String getNickName() {
		return nickName_;
	}

	/**
	 * @param nickName the nickName_ to set
	 */
	public void setNickName(String nickName) {
		this.nickName_ = nickName;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] reqdata);

}
