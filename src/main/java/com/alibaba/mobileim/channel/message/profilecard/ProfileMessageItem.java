/*
 * Holds the profile card fields of one message and carries them across Android parcels, serving
 * both as the readable card and as the target the packers fill in. The text fields start empty,
 * except shop id, which starts null.
 */
package com.alibaba.mobileim.channel.message.profilecard;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;

public class ProfileMessageItem extends MessageItem implements IProfileCardMsg, IProfileCardPackerMessage  {
	private String profileCardUserId = "";
	private String profileCardAvatar = "";
	private String profileCardSignature = "";
	private String profileCardShowName = "";
	private int profileType;
	private String shopId;
	
	public ProfileMessageItem(){
	}
	
	public ProfileMessageItem(long msgId){
		super(msgId);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes here must match the reads in setParcel: four card strings, then shop
		// id, then the int type; swapping any pair makes each later field read the wrong value.
		super.writeToParcel(dest, flags);
		dest.writeString(profileCardUserId);
		dest.writeString(profileCardAvatar);
		dest.writeString(profileCardSignature);
		dest.writeString(profileCardShowName);
		dest.writeString(shopId);
		dest.writeInt(profileType);
	}
	
	@Override
	public void setProfileCardUserId(String userId) {
		// Stores the value as given, so a null passed in stays null rather than becoming empty.
		profileCardUserId = userId;
	}

	@Override
	public void setProfileCardAvatarUrl(String userAvatar) {
		profileCardAvatar = userAvatar;
	}

	@Override
	public void setProfileCardSignature(String userSign) {
		profileCardSignature = userSign;
	}
	
	@Override
	public void setProfileCardShowName(String showName){
		profileCardShowName = showName;
	}

	@Override
	public String getProfileCardUserId() {
		return profileCardUserId;
	}

	@Override
	public String getProfileCardAvatarUrl() {
		return profileCardAvatar;
	}

	@Override
	public String getProfileCardSignature() {
		return profileCardSignature;
	}
	
	@Override
	public String getProfileCardShowName(){
		return profileCardShowName;
	}

	@Override
	public String getShopId() {
		return shopId;
	}

	@Override
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}


	@Override
	protected void setParcel(Parcel source) {
		// The parent state is read first because writeToParcel wrote it first; the card fields
		// follow in the same order.
		super.setParcel(source);
		profileCardUserId = source.readString();
		profileCardAvatar = source.readString();
		profileCardSignature = source.readString();
		profileCardShowName = source.readString();
		shopId = source.readString();
		profileType = source.readInt();
	}

	@Override
	public int getProfileType() {
		return profileType;
	}

	@Override
	public void setProfileType(int profileType) {
		this.profileType = profileType;
	}
}
