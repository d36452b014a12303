/*
 * Plain holder for a contact-list response with a return code, a list of ContactInfo and an int
 * timestamp. unpackData is native and packData returns null, so the fields come from native
 * decoding or the setters.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class ImRspGetUnionContact implements ItfPacker
{
	private int retcode_; //返回码
	private ArrayList<ContactInfo> contactList_; //用户信息列表
	private int timestamp_; //当前时间戳

	public final static int CMD_ID = 0x02010001;
	
	public int getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(int retcode)
	{
		this.retcode_ = retcode;
	}

	public ArrayList<ContactInfo> getContactList()
	{
		return contactList_;
	}

	public void setContactList(ArrayList<ContactInfo> contactList)
	{
		this.contactList_ = contactList;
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
		// Always null, because this response is never encoded on the Java side.
		return null;
	}

	@Override
	public native int unpackData(byte[] stream);
}
