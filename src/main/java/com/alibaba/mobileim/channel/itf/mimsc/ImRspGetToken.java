/*
 * Plain holder for a token response: return code, type, token and client data. Native unpackData
 * fills it, and packData returns null, so this type has no Java-side byte encoding.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImRspGetToken implements ItfPacker
{
	private int retcode_;
	private byte type_;
	private String token_;
	private String clientusedata_;

	public final static int CMD_ID = android.R.attr.permission;

	public int getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(int retcode)
	{
		this.retcode_ = retcode;
	}

	public byte getType()
	{
		return type_;
	}

	public void setType(byte type)
	{
		this.type_ = type;
	}

	public String getToken()
	{
		return token_;
	}

	public void setToken(String token)
	{
		this.token_ = token;
	}

	public String getClientusedata()
	{
		return clientusedata_;
	}

	public void setClientusedata(String clientusedata)
	{
		this.clientusedata_ = clientusedata;
	}

	@Override
	public byte[] packData()
	{
		// Returns null, so callers must not expect bytes from this response.
		return null;
	}

	@Override
	public native int unpackData(byte[] stream);
}
