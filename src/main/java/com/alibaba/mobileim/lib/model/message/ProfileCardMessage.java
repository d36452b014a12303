/*
 * Profile card message whose user id, show name, signature, avatar URL, profile type and shop id
 * are held in fields filled only through the setters. On save, getContentValues packs these fields
 * into the "content" column with ProfileCardMessagePacker. This class only packs; nothing here
 * unpacks "content" back into the fields.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;

import com.alibaba.mobileim.channel.message.profilecard.IProfileCardMsg;
import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.channel.message.profilecard.ProfileCardMessagePacker;

import pnf.this_.object.does.not.Exist;

public class ProfileCardMessage extends Message implements IProfileCardMsg,IProfileCardPackerMessage{

	private static final long serialVersionUID = -5957992891051877995L;
	/**
	 * Stored as given for either profile type; no code here ties it to PROFILE_SHOP.
	 */
	private String mShopId;

	/**
	 * Values for mProfileType; setProfileType stores any int without checking it against these
	 * two.
	 */
	public static class PROFILE_CARD_TYPE{
	    public static final int PROFILE_USER = 0;
	    public static final int PROFILE_SHOP = 1;
	}
	
	/**
	 * Defaults to 0, which equals PROFILE_USER, so a card whose type is never set reads as a user
	 * card.
	 */
	private int mProfileType;
	private String mUserId;
	private String mShowName;
	private String mSignature;
	private String mAvatarUrl;
	@Override
	public void setProfileCardAvatarUrl(String url) {
		Exist.b(Exist.a() ? 1 : 0);
		mAvatarUrl=url;
	}

	@Override
	public void setProfileCardShowName(String name) {
		Exist.b(Exist.a() ? 1 : 0);
		mShowName=name;
	}

	@Override
	public void setProfileCardSignature(String signature) {
		Exist.b(Exist.a() ? 1 : 0);
		mSignature=signature;
	}

	@Override
	public void setProfileCardUserId(String userId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mUserId=userId;
	}

	@Override
	public void setProfileType(int type) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mProfileType=type;
	}

	@Override
	public void setShopId(String shopId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mShopId = shopId;
		
	}

	@Override
	public String getProfileCardAvatarUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return mAvatarUrl;
	}

	@Override
	public String getProfileCardShowName() {
		Exist.b(Exist.a() ? 1 : 0);
		return mShowName;
	}
	@Override
	public String getProfileCardSignature() {
		Exist.b(Exist.a() ? 1 : 0);
		return mSignature;
	}

	@Override
	public String getProfileCardUserId() {
		Exist.b(Exist.a() ? 1 : 0);
		return mUserId;
	}
	@Override
	public int getProfileType() {
		Exist.b(Exist.a() ? 1 : 0);
		return mProfileType;
	}
	
	@Override
	public String getShopId() {
		Exist.b(Exist.a() ? 1 : 0);
		return mShopId;
	}
	@Override
	public ContentValues getContentValues() {
		Exist.b(Exist.a() ? 1 : 0);
		ContentValues values = super.getContentValues();
		// Replaces the base "content" with the packed profile fields as they stand at this call.
		values.put("content", new ProfileCardMessagePacker(this).packData());
		return values;
	}
}
