/*
 * Holds a request naming a blacklisted id, a flag and a message. Its byte packing is done in
 * native code rather than in Java.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

public class CntReqDelblack implements ItfPacker
{

	public static final int CMD_ID = 0x0200000A;

	private String	blackId_;
	private int		flag_;
	private String	msg_;


	public CntReqDelblack()
	{
		
		flag_ = 0;
		msg_ = "";
	}

	public String getBlackId()
	{
		
		return blackId_;
	}
	public void setBlackId(String blackId_)
	{
		
		// The stored id is the result of Base64Util.fetchEcodeLongUserId, so getBlackId returns
		// that converted form and not the argument.
		this.blackId_ = Base64Util.fetchEcodeLongUserId(blackId_);//long ID
	}
	public int getFlag()
	{
		
		return flag_;
	}
	public void setFlag(int flag_)
	{
		
		this.flag_ = flag_;
	}
	public String getMsg()
	{
		
		return msg_;
	}
	public void setMsg(String msg_)
	{
		
		this.msg_ = msg_;
	}

	@Override
	public native byte[] packData();


	@Override
	public int unpackData(byte[] reqdata)
	{
		
		return 0;
	}
}
