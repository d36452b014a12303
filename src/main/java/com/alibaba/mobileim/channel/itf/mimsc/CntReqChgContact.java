/*
 * A request that carries a list of ChgContactInfo entries. The list is kept by reference, and the
 * native methods turn it into bytes or fill it from them.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

import pnf.this_.object.does.not.Exist;

public class CntReqChgContact implements ItfPacker {
	public static final int CMD_ID = 33554435;
	private ArrayList<ChgContactInfo> contactList_;

	public ArrayList<ChgContactInfo> getContactList() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.contactList_;
	}

	public void setContactList(ArrayList<ChgContactInfo> contactList) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.contactList_ = contactList;
	}

	@Override
	public native int unpackData(byte[] reqdata);

	@Override
	public native byte[] packData();
}
