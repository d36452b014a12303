/*
 * Plain holder for a group-list response with a return code, a list of UserGroup and an int
 * timestamp. Decoding happens in native unpackData, and packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class ImRspGetWwGroup implements ItfPacker
{
	private int retcode_; //返回码
	private ArrayList<UserGroup> groupList_; //用户分组列表
	private int timestamp_; //当前时间戳

	public final static int CMD_ID = 0x02010006;
	
	public int getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(int retcode)
	{
		this.retcode_ = retcode;
	}

	public ArrayList<UserGroup> getGroupList()
	{
		return groupList_;
	}

	public void setGroupList(ArrayList<UserGroup> groupList)
	{
		this.groupList_ = groupList;
	}

	public int getTimestamp()
	{
		return timestamp_;
	}

	public void setTimestamp(int timestamp)
	{
		this.timestamp_ = timestamp;
	}

	@Override
	public byte[] packData()
	{
		// Always null, because this response is only decoded.
		return null;
	}

	@Override
	public native int unpackData(byte[] stream);
}
