/*
 * Response object for command CMD_ID that lists contact ids with a return code and a timestamp;
 * the native unpackData fills it. Both list accessors copy element by element through Base64Util
 * conversions, so neither keeps nor hands out the caller's list.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;

import pnf.this_.object.does.not.Exist;

public class ImRspDelcontact   implements ItfPacker {
    public static final int CMD_ID = 0x2010004;

	private ArrayList<String> contactList_;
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

	public ArrayList<String> getContactList() 	{
		Exist.b(Exist.a() ? 1 : 0);
		// Builds a new list of converted-back ids on each call, so edits to the result do not
		// touch this object; a null field yields an empty list.
		ArrayList<String> result = new ArrayList<String>();
		if(contactList_!= null){
			for(String contact : contactList_){
				result.add(Base64Util.fetchDecodeLongUserId(contact));
			}
		}
		return result;
	}

	public void setContactList(ArrayList<String> contactList)	{
		Exist.b(Exist.a() ? 1 : 0);
		// Copies and converts each id into a new list; a null argument stores an empty list, not
		// null.
		ArrayList<String> result = new ArrayList<String>();
		if(contactList!=null){
			for(String contact :contactList){
				result.add(Base64Util.fetchEcodeLongUserId(contact));
			}
		}
		this.contactList_ = result;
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

	@Override
	public  byte[] packData() { Exist.b(Exist.a() ? 1 : 0);
		return null;
	}

	@Override
    public native int unpackData(byte[] reqdata);
}
