/*
 * Describes one contact change: a mask, a contact id, a nickname, an importance string and a group
 * id, packed and unpacked natively. The contact id is stored in the form returned by
 * Base64Util.fetchEcodeLongUserId and converted back with fetchDecodeLongUserId on every read. As
 * a result, the stored field and the getter's result are in different forms.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import pnf.this_.object.does.not.Exist;

public class ChgContactInfo implements ItfPacker {
	private long mask_;
	private String contactId_;
	private String nickName_;
	private String importance_;
	private long groupId_;

	public long getMask() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.mask_;
	}

	public void setMask(long mask) {
		this.mask_ = mask;
	}

	public String getContactId() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		// Decodes on each call, so a value filled in by unpackData goes through the same
		// conversion as one set through setContactId.
		return Base64Util.fetchDecodeLongUserId(this.contactId_);
	}

	public void setContactId(String contactId) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.contactId_ = Base64Util.fetchEcodeLongUserId(contactId);
	}

	public String getNickName() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.nickName_;
	}

	public void setNickName(String nickName) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.nickName_ = nickName;
	}

	public String getImportance() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.importance_;
	}

	public void setImportance(String importance) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.importance_ = importance;
	}

	public long getGroupId() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.groupId_;
	}

	public void setGroupId(long groupId) {
		this.groupId_ = groupId;
	}

	@Override
	public native int unpackData(byte[] reqdata);

	@Override
	public native byte[] packData();
}
