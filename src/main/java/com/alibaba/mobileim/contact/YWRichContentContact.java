/*
 * Extends the app contact with a remark and a profile nickname. The Contact constructor fills
 * both, and the show name, from a Contact, whose user name becomes the remark.
 */
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.lib.model.contact.Contact;

/**
 * 联系人
 */
public class YWRichContentContact extends YWAppContactImpl{
	private String remark;
	private String profileNick;
	/**
	 * 对应YWContactProfileInfo中备注
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * 对应YWContactProfileInfo中昵称
	 */
	public String getProfileNick() {
		return profileNick;
	}
	/**
	 * This constructor leaves remark and profileNick as null.
	 */
	public YWRichContentContact(YWAppContactImplBuilder apb) {
		super(apb);
	}
	
	public YWRichContentContact(Contact contact){
		super(new YWAppContactImplBuilder(contact.getUserId(), contact.getAppKey()));
		this.remark = contact.getUserName();
		this.profileNick = contact.getUserProfileName();
		super.setShowName(contact.getShowName());
	}

}
