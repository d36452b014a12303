/*
 * Holds blacklist query parameters: a timestamp, a count, a requested count and a version. The
 * packing of these fields into bytes is done in native code.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class CntReqGetblack implements ItfPacker
{

	public static final int CMD_ID = 0x02000008;

	private int	timestamp_;
	private int	count_;
	private int	reqCount_;
	private int	version_;


	/**
	 * Sets reqCount_ to 100 and version_ to 1. timestamp_ and count_ keep Java's zero default
	 * until they are set.
	 */
	public CntReqGetblack()
	{
		
		reqCount_ = 100;
		version_ = 1;
	}

	public int getTimestamp()
	{
		
		return timestamp_;
	}
	public void setTimestamp(int timestamp_)
	{
		
		this.timestamp_ = timestamp_;
	}
	public int getCount()
	{
		
		return count_;
	}
	public void setCount(int count_)
	{
		
		this.count_ = count_;
	}
	public int getReqCount()
	{
		
		return reqCount_;
	}
	public void setReqCount(int reqCount_)
	{
		
		this.reqCount_ = reqCount_;
	}
	public int getVersion()
	{
		
		return version_;
	}
	public void setVersion(int version_)
	{
		
		this.version_ = version_;
	}

	@Override
	public native byte[] packData();

	@Override
	public int unpackData(byte[] reqdata)
	{
		return 0;
	}
}
