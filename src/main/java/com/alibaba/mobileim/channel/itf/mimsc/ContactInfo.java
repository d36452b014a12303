package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.wxlib.util.Base64Util;

/**
 * 联系人信息实体
 */
public class ContactInfo {
	
	private String contactId_;
	
	private String nickName_;
	
	private String md5Phone_;
	
	private String importance_;
	
	private long groupId_;

	/**
	 * @return the contactId_
	 */
	public String getContactId() {
		// Decoded on each call, and the field itself is never exposed.
		return Base64Util.fetchDecodeLongUserId(contactId_);
	}
	
	/**
	 * @param contactId the contactId_ to set
	 */
	public void setContactId(String contactId) {
		// Encoded on the way in, so getContactId round-trips to the value passed here.
		this.contactId_ = Base64Util.fetchEcodeLongUserId(contactId);
	}

	/**
	 * @return the nickName_
	 */
	public String getNickName() {
		return nickName_;
	}
	
	/**
	 * @param nickName the nickName_ to set
	 */
	public void setNickName(String nickName) {
		this.nickName_ = nickName;
	}
	
	/**
	 * @return the md5Phone_
	 */
	public String getMd5Phone() {
		return md5Phone_;
	}

	/**
	 * @param md5Phone the md5Phone_ to set
	 */
	public void setMd5Phone(String md5Phone) {
		this.md5Phone_ = md5Phone;
	}

	public String getImportance() {
		return importance_;
	}

	public void setImportance(String importance) {
		this.importance_ = importance;
	}

	/**
	 * @return the groupId_
	 */
	public long getGroupId() {
		return groupId_;
	}

	/**
	 * @param groupId the groupId_ to set
	 */
	public void setGroupId(long groupId) {
		this.groupId_ = groupId;
	}
	
}
