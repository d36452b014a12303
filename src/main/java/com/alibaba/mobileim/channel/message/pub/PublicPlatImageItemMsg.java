/*
 * A news item that PubMessagePacker fills through setters and reads back through the
 * IPublicPlatImageItemMsg getters when packing. It is also Parcelable. The parcel carries nine
 * fields in a fixed order: type, price, title, description, picture URL, link URL, id, height and
 * width. userTrack is not parceled, so an item read from a parcel has the empty track set by the
 * constructor.
 */
package com.alibaba.mobileim.channel.message.pub;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A news article item. Its type is 1 unless read from a parcel. content from the superclass is
 * not parceled.
 */
public class PublicPlatImageItemMsg extends PublicPlatItemMsg implements Parcelable, IPublicPlatImageItemMsg, Serializable{

	private static final long serialVersionUID = 5148564518172240595L;
	
	public static final Creator<PublicPlatImageItemMsg> CREATOR = new Creator<PublicPlatImageItemMsg>() {

		@Override
		public PublicPlatImageItemMsg createFromParcel(Parcel source) {
			// Reads in exactly the order writeToParcel writes; changing one side without the other
			// shifts every later field.
			PublicPlatImageItemMsg mMsg = new PublicPlatImageItemMsg();
			mMsg.type  = source.readInt();
			mMsg.itemPrice  = source.readString();
			mMsg.itemTitle = source.readString();
			mMsg.itemDesc = source.readString();
			mMsg.itemPicUrl = source.readString();
			mMsg.itemLinkUrl = source.readString();
			mMsg.itemId = source.readLong();
			mMsg.picHeight = source.readInt();
			mMsg.picWidth = source.readInt();
			
			return mMsg;
		}
				
		@Override
		public PublicPlatImageItemMsg[] newArray(int size) {
			return new PublicPlatImageItemMsg[size];
		}
	};
	
	private long itemId;
	private String itemPrice ="";
	private String itemTitle = "";
	private String itemDesc = "";
	private String itemPicUrl = "";
	private String itemLinkUrl = "";
	/**
	 * Has no setter, so only CREATOR can give it a value other than 1.
	 */
	private int type = 1;
	private int picWidth = 0;
	private int picHeight = 0;
	private String userTrack;
	
	

	
	
	public PublicPlatImageItemMsg() {
		itemPrice ="";
		// -1 means no item id; getImageItemJsonObject writes id and price only when it is
		// positive.
		itemId = -1;
		itemTitle = "";
		itemPicUrl = "";
		itemLinkUrl = "";
		itemDesc = "";
		picWidth = 0;
		picHeight = 0; 
		userTrack ="";
	}
	
	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}
	
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public String getItemPicUrl() {
		return itemPicUrl;
	}
	public void setItemPicUrl(String itemPicUrl) {
		this.itemPicUrl = itemPicUrl;
	}
	public String getItemLinkUrl() {
		return itemLinkUrl;
	}
	public void setItemLinkUrl(String itemLinkUrl) {
		this.itemLinkUrl = itemLinkUrl;
	}
	public String getItemDesc() {
		return itemDesc;
	}
	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored; the same nine fields are written on every call.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(itemPrice);
		dest.writeString(itemTitle);
		dest.writeString(itemDesc);
		dest.writeString(itemPicUrl);
		dest.writeString(itemLinkUrl);
		dest.writeLong(itemId);
		dest.writeInt(picHeight);
		dest.writeInt(picWidth);
	}

	public void setPicWidth(int width) {
		picWidth = width;
	}
	
	public void setPicHeight(int height) {
		picHeight = height;
	}
	@Override
	public int getItemImageWidth() {
		return picWidth;
	}

	@Override
	public int getItemImageHeight() {
		return picHeight;
	}

	@Override
	public String getUserTrack() {
		return userTrack;
	}

	public void setUserTrack(String userTrack) {
		this.userTrack = userTrack;
	}
	
}
