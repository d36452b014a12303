/*
 * Response message for a service call, holding the request id, service type, return code and raw
 * result bytes, with packing and unpacking done by native methods.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 通过Misc获取服务响应
 */
public class MiscRspGetRequest implements ItfPacker
{
	public static final int CMD_ID = 0x03010001;

	private long reqId_;
	
	public long getReqId(){
		return reqId_;
	}
	
	public void setReqId(long reqId){
		this.reqId_ = reqId;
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
	 * 操作返回值
	 */
	private int retcode_;

	/**
	 * Returns 0 until set.
	 */
	public int getRetcode(){
		return retcode_;
	}
	
	public void setRetcode(int retcode){
		this.retcode_ = retcode;
	}

	
	/**
	 * Null until set; setResult keeps the caller's array without copying it.
	 */
	private byte[] result_;

	/**
	 * 获取到的数据
	 * 
	 */
	public byte[] getResult(){
		return result_;
	}
	
	public void setResult(byte[] result){
		this.result_ = result;
	}	
	
	public native byte[] packData();

	public native int unpackData(byte[] data);
}
