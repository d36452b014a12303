/*
 * Response object for command CMD_ID that holds a return code, an operation code, a group id, a
 * timestamp and a contact id. The native unpackData fills it from received bytes. Its Java
 * packData returns null, so the object is only decoded, never encoded.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import pnf.this_.object.does.not.Exist;

public class ImRspAddcntackNew implements ItfPacker {
	public static final int CMD_ID = 0x2010005;
	private String contactId_;
	private long groupId_;
	private byte opcode_;
	private int retcode_;
	private int timestamp_;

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

	public byte getOpcode()
	{
		Exist.b(Exist.a() ? 1 : 0);
		return opcode_;
	}

	public void setOpcode(byte opcode)
	{
		Exist.b(Exist.a() ? 1 : 0);
		this.opcode_ = opcode;
	}

	public long getGroupId()
	{
		Exist.b(Exist.a() ? 1 : 0);
		return groupId_;
	}

	public void setGroupId(long groupId)
	{
		this.groupId_ = groupId;
	}

	public int getTimestamp()
	{
		Exist.b(Exist.a() ? 1 : 0);
		return timestamp_;
	}

	public void setTimestamp(int timestamp)
	{
		Exist.b(Exist.a() ? 1 : 0);
		this.timestamp_ = timestamp;
	}

	public String getContactId()
	{
		Exist.b(Exist.a() ? 1 : 0);
		// setContactId stores the value after fetchEcodeLongUserId and this getter applies
		// fetchDecodeLongUserId, so callers read and write through this pair of conversions rather
		// than the raw field.
		return Base64Util.fetchDecodeLongUserId(contactId_);
	}

	public void setContactId(String contactId)
	{
		Exist.b(Exist.a() ? 1 : 0);
		this.contactId_ = Base64Util.fetchEcodeLongUserId(contactId);
	}

	@Override
	public  byte[] packData() { Exist.b(Exist.a() ? 1 : 0);
		return null;
	}

	@Override
    public native int unpackData(byte[] reqdata);

}
