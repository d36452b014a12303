/*
 * Plain holder for a response with an int return code, the client's operation string, response
 * data and client data. unpackData is native, and packData returns null, so values come from
 * native decoding or the setters.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImRspTribe implements com.alibaba.mobileim.channel.itf.ItfPacker {
	/*	 返回码 */
	private int retcode_;

	public final static int CMD_ID = android.R.attr.cacheColorHint;


	/*	 客户端的操作请求 */
	private String operation_;

	/*	 返回的数据 */
	private String rspData_;

	/*	 客户端数据 */
	private String cliData_;

	/**
	*
	*获取
	* 返回码 	*/
	public int getRetcode(){
		return retcode_;
	}

	/**
	*
	*设置
	* 返回码 	*/
	public void setRetcode(int retcode){
		this.retcode_ = retcode;
	}

	/**
	*
	*获取
	* 客户端的操作请求 	*/
	public String getOperation(){
		return operation_;
	}

	/**
	*
	*设置
	* 客户端的操作请求 	*/
	public void setOperation(String operation){
		this.operation_ = operation;
	}

	/**
	*
	*获取
	* 返回的数据 	*/
	public String getRspData(){
		return rspData_;
	}

	/**
	*
	*设置
	* 返回的数据 	*/
	public void setRspData(String rspData){
		this.rspData_ = rspData;
	}

	/**
	*
	*获取
	* 客户端数据 	*/
	public String getCliData(){
		return cliData_;
	}

	/**
	*
	*设置
	* 客户端数据 	*/
	public void setCliData(String cliData){
		this.cliData_ = cliData;
	}


    /**
     * Fills the fields from the stream in native code; the int result is this method's status.
     */
    @Override
    public native int unpackData(byte[] stream);
	/**
	 * Always null, because this response has no Java-side encoding.
	 */
	@Override
	public byte[] packData(){return null;}
}
