/*
 * Plain holder for a return code and a list of LatentContact results. Native unpackData fills it,
 * and packData returns null, so there is no Java encoding.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class ImRspSearchLatentContact implements ItfPacker
{
	private int retcode_; //返回码
	private ArrayList<LatentContact> contactList_; //联系人列表

	public final static int CMD_ID = android.R.attr.panelColorBackground;	

	public int getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(int retcode)
	{
		this.retcode_ = retcode;
	}

	public ArrayList<LatentContact> getContactList()
	{
		return contactList_;
	}

	public void setContactList(ArrayList<LatentContact> contactList)
	{
		this.contactList_ = contactList;
	}

	@Override
	public byte[] packData()
	{
		return null;
	}

	@Override
	public native int unpackData(byte[] stream);
}
