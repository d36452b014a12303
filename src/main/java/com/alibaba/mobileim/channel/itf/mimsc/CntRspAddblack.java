/*
 * Holds a reply's return code, a blacklisted id and a timestamp. Unpacking from received bytes is
 * done in native code.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

public class CntRspAddblack implements ItfPacker
{

	public static final int CMD_ID = 0x02010009;

	private int		retcode_;
	private String	blackId_;
	private int		timestamp_;


	public int getRetcode()
	{
		
		return retcode_;
	}
	public void setRetcode(int retcode_)
	{
		
		this.retcode_ = retcode_;
	}
	public String getBlackId()
	{
		
		// The id is stored exactly as given and passed through Base64Util.fetchDecodeLongUserId on
		// every read. As a result, the getter need not return what setBlackId received.
		return Base64Util.fetchDecodeLongUserId(blackId_);
	}
	public void setBlackId(String blackId_)
	{

		this.blackId_ = blackId_;
	}
	public int getTimestamp()
	{
		
		return timestamp_;
	}
	public void setTimestamp(int timestamp_)
	{
		
		this.timestamp_ = timestamp_;
	}

	@Override
	public native int unpackData(byte[] binbyet);

	@Override
	public byte[] packData()
	{
		
		return null;
	}
}
