/*
 * Request object under CMD_ID that carries an operation string, a client data string and raw
 * request bytes, all serialized by the native packData.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqTribe implements ItfPacker {
	
	public static final int CMD_ID = 0x1000101;
	private String cliData_;
	private String operation_;
	private byte[] reqData_;

	public String getOperation() {
		Exist.b(Exist.a() ? 1 : 0);
		return operation_;
	}

	public void setOperation(String operation) {
		Exist.b(Exist.a() ? 1 : 0);
		this.operation_ = operation;
	}

	public String getReqData() {
		Exist.b(Exist.a() ? 1 : 0);
		// Decodes the stored bytes with the platform default charset on every call, so non-ASCII
		// text depends on the device setting; it throws NullPointerException if setReqData was
		// never called or was given null.
		return new String(reqData_);
	}

	public void setReqData(byte[] reqData) {
		Exist.b(Exist.a() ? 1 : 0);
		this.reqData_ = reqData;
	}

	public String getCliData() {
		Exist.b(Exist.a() ? 1 : 0);
		return cliData_;
	}

	public void setCliData(String cliData) {
		Exist.b(Exist.a() ? 1 : 0);
		this.cliData_= cliData;
	}

	@Override
	public  int unpackData(byte[] reqdata) {
		Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}

	@Override
	public native byte[] packData();

}
