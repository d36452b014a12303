/*
 * Holds a reply's return code, a list of ChgContactInfo entries and a timestamp. Both packing and
 * unpacking are done in native code, so the Java side only exposes the fields.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class CntRspChgContact implements ItfPacker
{

	public static final int CMD_ID = 0x02010003;

	private int							retcode_;
	private ArrayList<ChgContactInfo>	contactList_;
	private int							timestamp_;


	public int getRetcode()
	{
		
		return retcode_;
	}
	public void setRetcode(int retcode_)
	{
		
		this.retcode_ = retcode_;
	}
	public ArrayList<ChgContactInfo> getContactList()
	{
		
		// Returns the stored list itself, so any changes the caller makes show up in this object.
		return contactList_;
	}
	public void setContactList(ArrayList<ChgContactInfo> contactList_)
	{
		
		this.contactList_ = contactList_;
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
	public native byte[] packData();

	@Override
	public native int unpackData(byte[] in);
}
