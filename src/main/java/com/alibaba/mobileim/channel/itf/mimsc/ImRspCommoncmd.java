/*
 * Response holding a return code and a response string that encodes and decodes itself in Java
 * through PackData. packData sizes a buffer with size, then packBody writes a field count and two
 * typed fields. unpackData reads the same layout back in the same order and returns a numeric
 * status.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;

import pnf.this_.object.does.not.Exist;

public class ImRspCommoncmd extends PackData  implements ItfPacker {
	public static final  int CMD_ID = android.R.attr.transitionName;

	private int retcode_;
	private String rsp_;
	
	public int getRetcode()
	{
		Exist.b(Exist.a() ? 1 : 0);
		return retcode_;
	}
	
	public void setRetcode(int retcode)
	{
		Exist.b(Exist.a() ? 1 : 0);
		this.retcode_ = retcode;
	}
	
	public String getRsp() {
		Exist.b(Exist.a() ? 1 : 0);
		return rsp_;
	}
	
	public void setRsp(String rsp) {
		Exist.b(Exist.a() ? 1 : 0);
		this.rsp_ = rsp;
	}
	
	public int size() {
		Exist.b(Exist.a() ? 1 : 0);
		// 11 fixed bytes plus stringLen of the response, rounded up to a multiple of 8; for
		// example, a stringLen of 10 gives 21, 21 % 8 is 5, and adding 3 makes 24.
		int length = 11;
		length += stringLen(this.rsp_);
		if (length % 8 != 0) {
			length += (8 - (length % 8));
		}
		return length;
	}
	
	/**
	 * Writes field count 2, then tag 6 with the int retcode and tag 64 with the string; unpackBody
	 * expects exactly this order.
	 */
	private void packBody() {
		Exist.b(Exist.a() ? 1 : 0);
		this.setOutCursor(0);
		this.packByte((byte) 2);
		this.packByte((byte) 6);
		this.packInt(this.retcode_);
		this.packByte((byte) 64);
		this.packString(this.rsp_);
	}
	
	@Override
	public  byte[] packData() { Exist.b(Exist.a() ? 1 : 0);
		byte[] out = new byte[size()];
		this.resetOutBuff(out);
		packBody();
		return out;
	}
	
	/**
	 * Returns 0 on success, 3 if the field count is below 2, 5 if a tag is not the expected 6 or
	 * 64, the PackException's own code on pack errors and 7 on any other exception; retcode_ may
	 * already be overwritten when the string step fails.
	 */
	private  int unpackBody(byte[] data) { Exist.b(Exist.a() ? 1 : 0);
		int errorCode = 5;
		try {
			this.resetInBuff(data);
			if (this.unpackByte() < 2) {
				return 3;
			}
			FieldType ft;
			ft = this.unpackFieldType();
			if ((ft.baseType_ != 6)){
				return 5;
			}
			this.retcode_ = unpackInt();
			ft = this.unpackFieldType();
			if ((ft.baseType_ != 64)){
				return 5;
			}
			this.rsp_ = unpackString();
			errorCode = 0;
		} catch (PackException e) {
			WxLog.e("WxSdk", e.getMessage(), e);
			errorCode = e.getErrcode();
		} catch (Exception e) {
			WxLog.e("WxSdk", e.getMessage(), e);
			errorCode = 7;
		}
		return errorCode;
	}
	
	@Override
	public  int unpackData(byte[] data) { Exist.b(Exist.a() ? 1 : 0);
		return unpackBody(data);
	}
	
}
