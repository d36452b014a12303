/*
 * Request message for a service call: plain accessors hold the request id, service type, call
 * type, names, raw payload and timestamp, and native methods pack or unpack them.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 通过Misc获取服务请求
 */
public  class MiscReqGetRequest implements ItfPacker {
	/**
	 * Differs from MiscRspGetRequest.CMD_ID only in the 0x00010000 bit: 0x03000001 plus 0x00010000
	 * is 0x03010001.
	 */
	public static final int CMD_ID=0x03000001;

	private long reqId_;
	public long getReqId(){
		return reqId_;
	}
	
	public void setReqId(long reqId){
		this.reqId_ =  reqId;
	}
	/**
	 * Misc服务类型
	 */
	private int serverType_;
	
	public int getServerType(){
		return serverType_;
	}
	
	public void setServerType(int serverType){
		this.serverType_ = serverType;
	}
	/**
	 * 调用方式
	 */
	private int callType_;
	public int getCallType() {
		return callType_;
	}

	public void setCallType(int callType) {
		this.callType_ = callType;
	}

	
	private String serverName_;

	
	/**
	 * Misc http服务名称
	 */
	public String getServerName() {
		return serverName_;
	}

	public void setServerName(String serverName) {
		this.serverName_ = serverName;
	}


	private String interface_;

	/**
	 * Misc http接口名称
	 */
	public String getInterface() {
		return interface_;
	}

	public void setInterface(String interfaceName) {
		this.interface_ = interfaceName;
	}
	
	private String method_;
	
	public String getMethod() {
		return method_;
	}

	public void setMethod(String method) {
		this.method_ = method;
	}

	/**
	 * setData keeps the caller's array itself, so later changes to that array show up here.
	 */
	private byte[] data_;
	public byte[] getData(){
		return data_;
	}
	public void setData(byte[] data){
		this.data_=data;
	}

	/**
	 * Stored as given with no conversion; 0 until set.
	 */
	private long timestamp_;
	
	public long getTimestamp() {
		return timestamp_;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp_ = timestamp;
	}

	public native byte[] packData();
	public native int unpackData(byte[] data);
}
