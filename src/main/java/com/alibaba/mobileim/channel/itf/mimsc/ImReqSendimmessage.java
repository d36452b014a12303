/*
 * Request object for sending one message to one target under CMD_ID. It holds the payload bytes,
 * ids, type bytes and a string map of extra info. The target id is stored in the form Base64Util's
 * encode call returns and passed through its decode call on read. Two fixed map keys back the
 * es-group and es-flag accessors, and the native packData turns the state into bytes.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import java.util.HashMap;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

/**
 * 普通消息发送
 * @see #packData()
 */
public class ImReqSendimmessage implements ItfPacker{
	public static final int CMD_ID = 0x1000021;
	private byte[] message_;
	private long msgId_;
	private byte msgType_;
	private String nickName_;
	private String targetId_;
	private byte type_;
	/**
	 * Set only by the constructor, and no accessor exposes it, so the appKey given at construction
	 * stays fixed for the object's life.
	 */
	private int app_id = 0;
	private byte devtype_ = 0;
    private long bizType_=0;
	/**
	 * Shared by the es-group and es-flag accessors and setMsgExInfo; entries are only added or
	 * replaced, never removed.
	 */
	private Map<String, String> extinfo = new HashMap<String, String>();
	
	public ImReqSendimmessage(int appKey) {
		this.app_id = appKey;
	}

	public String getTargetId() {
		Exist.b(Exist.a() ? 1 : 0);
		return Base64Util.fetchDecodeLongUserId(targetId_);
	}

	public void setTargetId(String targetId) {
		Exist.b(Exist.a() ? 1 : 0);
		// getTargetId applies fetchDecodeLongUserId to the stored value, so the getter never
		// returns this field raw.
		this.targetId_ = Base64Util.fetchEcodeLongUserId(targetId);
	}

	public byte getType() {
		Exist.b(Exist.a() ? 1 : 0);
		return type_;
	}

	public void setType(byte type) {
		Exist.b(Exist.a() ? 1 : 0);
		this.type_ = type;
	}

	public byte getMsgType() {
		Exist.b(Exist.a() ? 1 : 0);
		return msgType_;
	}

	public void setMsgType(byte msgType) {
		Exist.b(Exist.a() ? 1 : 0);
		this.msgType_ = msgType;
	}

	public long getMsgId() {
		Exist.b(Exist.a() ? 1 : 0);
		return msgId_;
	}

	public void setMsgId(long msgId) {
		this.msgId_ = msgId;
	}

	public String getNickName() {
		Exist.b(Exist.a() ? 1 : 0);
		return nickName_;
	}

	public void setNickName(String nickName) {
		Exist.b(Exist.a() ? 1 : 0);
		this.nickName_ = nickName;
	}

	public byte[] getMessage() {
		Exist.b(Exist.a() ? 1 : 0);
		return message_;
	}

	public void setMessage(byte[] message) {
		Exist.b(Exist.a() ? 1 : 0);
		// Kept by reference, so later changes the caller makes to the array change this request's
		// payload.
		this.message_ = message;
	}

	@Override
	public  int unpackData(byte[] reqdata) {
		Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}

	public byte getDevtype() {
		Exist.b(Exist.a() ? 1 : 0);
		return devtype_;
	}

	public void setDevtype(byte devtype) {
		Exist.b(Exist.a() ? 1 : 0);
		this.devtype_ = devtype;
	}
	
	public long getBizType() {
		Exist.b(Exist.a() ? 1 : 0);
		return bizType_;
	}

	public void setBizType(long bizType) {
		bizType_ = bizType;
	}
	
	public String getEsGroupId() {
		Exist.b(Exist.a() ? 1 : 0);
		return extinfo.get("c2s::esgroupid");
	}

	public void setEsGroupId(String esGroupId) {
		Exist.b(Exist.a() ? 1 : 0);
		extinfo.put("c2s::esgroupid", esGroupId);
	}
	
	public String getEsFlag() {
		Exist.b(Exist.a() ? 1 : 0);
		return extinfo.get("c2s::esflag");
	}

	public void setEsFlag(String esFlag) {
		Exist.b(Exist.a() ? 1 : 0);
		extinfo.put("c2s::esflag",esFlag);
	}

	public void setMsgExInfo(Map<String, String> map) {
		Exist.b(Exist.a() ? 1 : 0);
		// Copies every entry into extinfo and replaces matching keys, including c2s::esgroupid and
		// c2s::esflag set earlier; a null map makes HashMap.putAll throw NullPointerException.
		extinfo.putAll(map);
	}
	
	
    @Override
    public native byte[] packData();
}
