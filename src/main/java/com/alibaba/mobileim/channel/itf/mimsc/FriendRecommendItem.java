package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wxlib.util.Base64Util;

/**
 * Parcelable recommendation entry. The contact id is kept encoded and only decoded by
 * getContactId.
 */
public class FriendRecommendItem implements Parcelable{
	
	
	
	/**
	 * CONTACT_ID
	 */
	private String contactId_ = "";
	
	/**
	 * NICK_NAME
     */
	private String nickName_ = "";
	
	/**
	 * PHONE_MD5
	 */
	private String phoneMd5_ = "";
	
	
	/**
	 * RELATION_TYPE 关系类型
	 */
	private int relationType_;
	
    /**
     * REASON 推荐原因
     */
	private String reason_ = "";
	
    /**
     * RECOMMEND_INDEX 推荐指数
     */
    private String recommendIndex_ = "";
    
    /**
     * PIC
     */
    private String avatar_ = "";

	/**
	 * @return the contactId_
	 */
	public String getContactId() {
		// Decodes whatever was stored. The setter stores its argument as is, so it expects the
		// encoded form.
		return Base64Util.fetchDecodeLongUserId(contactId_);
	}

	/**
	 * @param contactId the contactId_ to set
	 */
	public void setContactId(String contactId) {
		this.contactId_ = contactId;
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
	 * @return the phoneMd5_
	 */
	public String getPhoneMd5() {
		return phoneMd5_;
	}

	/**
	 * @param phoneMd5 the phoneMd5_ to set
	 */
	public void setPhoneMd5(String phoneMd5) {
		this.phoneMd5_ = phoneMd5;
	}
	
	/**
	 * @return the relationType_
	 */
	public int getRelationType() {
		return relationType_;
	}

	/**
	 * @param relationType the relationType_ to set
	 */
	public void setRelationType(int relationType) {
		this.relationType_ = relationType;
	}

	/**
	 * @return the reason_
	 */
	public String getReason() {
		return reason_;
	}

	/**
	 * @param reason the reason_ to set
	 */
	public void setReason(String reason) {
		this.reason_ = reason;
	}

	/**
	 * @return the recommendIndex_
	 */
	public String getRecommendIndex() {
		return recommendIndex_;
	}

	/**
	 * @param recommendIndex the recommendIndex_ to set
	 */
	public void setRecommendIndex(String recommendIndex) {
		this.recommendIndex_ = recommendIndex;
	}

	/**
	 * @return the avatar_
	 */
	public String getAvatar() {
		return avatar_;
	}

	/**
	 * @param avatar the avatar_ to set
	 */
	public void setAvatar(String avatar) {
		this.avatar_ = avatar;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match readItem field for field. Parcel values are positional, so
		// adding, dropping or reordering one here without the same change there shifts every later
		// field.
		dest.writeString(contactId_);
		dest.writeString(nickName_);
		dest.writeString(phoneMd5_);
		dest.writeInt(relationType_);
		dest.writeString(reason_);
		dest.writeString(recommendIndex_);
		dest.writeString(avatar_);
	}
	
	/**
	 * Raw Creator type, so the two overrides return Object and hand off to the typed helpers
	 * below.
	 */
	public static final Parcelable.Creator<FriendRecommendItem> CREATOR = new Creator() {
		
		@Override
		public Object[] newArray(int size) {
			return newItemArray(size);
		}
		
		@Override
		public Object createFromParcel(Parcel source) {
			return readItem(source);
		}
		
		public FriendRecommendItem[] newItemArray(int size) {
			return new FriendRecommendItem[size];
		}
		
		// Reads in the same order writeToParcel writes, assigning fields directly so contactId_
		// stays encoded.
		public FriendRecommendItem readItem(Parcel source){
			FriendRecommendItem item = new FriendRecommendItem();
			item.contactId_ = source.readString();
			item.nickName_ = source.readString();
			item.phoneMd5_ = source.readString();
			item.relationType_ = source.readInt();
			item.reason_ = source.readString();
			item.recommendIndex_ = source.readString();
			item.avatar_ = source.readString();
			return item;
		}
	}; 
	
	public FriendRecommendItem() {
	}

}
