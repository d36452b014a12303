/*
 * Holds a return code and a list of contact ids for a response that native code decodes; packData
 * gives no bytes. Contact ids are stored in the form made by fetchEcodeLongUserId and converted
 * back when read.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.Iterator;

public class ImRspGetContactsFlag implements ItfPacker
{
	private int retcode_; //返回码
	private ArrayList<String> contactList_; //联系人列表

	public final static int CMD_ID = android.R.attr.expandableListPreferredChildIndicatorRight;	

	public int getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(int retcode)
	{
		this.retcode_ = retcode;
	}

	public ArrayList<String> getContactList()
	{
		// Builds a new decoded copy on each call, so editing the returned list leaves contactList_
		// unchanged; a null field yields an empty list.
		ArrayList<String> list = new ArrayList<String>();
		if (contactList_ != null)
		{
			for (Iterator<String> item = contactList_.iterator(); item.hasNext();)
			{
				list.add(Base64Util.fetchDecodeLongUserId(item.next()));
			}
		}
		return list;
	}

	public void setContactList(ArrayList<String> contactList)
	{
		// A null argument stores an empty list rather than null.
		ArrayList<String> list = new ArrayList<String>();
		if (contactList != null)
		{
			for (Iterator<String> item = contactList.iterator(); item.hasNext();)
			{
                list.add(Base64Util.fetchEcodeLongUserId(item.next()));
			}
		}		
		this.contactList_ = list;
	}

	@Override
	public byte[] packData()
	{
		return null;
	}

	@Override
	public native int unpackData(byte[] stream);
}
