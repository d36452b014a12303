/*
 * Holds a plugin id, an item id and a user id for a plugin acknowledgement, with native methods
 * turning them into bytes and back.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import pnf.this_.object.does.not.Exist;

public class NotifyPluginAck implements ItfPacker{
	private int pluginid_;
	private String itemid_;
	private String uid_;
	public int getPluginid() {
		Exist.b(Exist.a() ? 1 : 0);
		return pluginid_;
	}
	public void setPluginid(int s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.pluginid_ = s;
	}
	public String getItemid() {
		Exist.b(Exist.a() ? 1 : 0);
		return itemid_;
	}
	public void setItemid(String s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.itemid_ = s;
	}
	public String getUid() {
		Exist.b(Exist.a() ? 1 : 0);
		return Base64Util.fetchDecodeLongUserId(uid_);
	}
	/**
	 * uid_ stores the value returned by Base64Util.fetchEcodeLongUserId, and getUid passes it
	 * through fetchDecodeLongUserId, so callers never handle the encoded form held in the field.
	 */
	public void setUid(String s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.uid_ = Base64Util.fetchEcodeLongUserId(s);
	}
	@Override
	public native int unpackData(byte[] data);
	@Override
	public native byte[] packData();
}
