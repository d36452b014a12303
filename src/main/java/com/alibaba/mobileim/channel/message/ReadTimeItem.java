/*
 * Carries one conversation's read notice (contact, timestamp, message count, last message time,
 * tribe flag and last message) across Parcel boundaries. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: string, int, int, long, byte,
 * then the nested MessageItem. Changing the order on one side without the other shifts every later
 * field.
 */
package com.alibaba.mobileim.channel.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会话已读通知项，可通过 Parcel 传递
 */
public class ReadTimeItem implements Parcelable,IReadedNotify{

	/**
	 *create from parcel
	 */
	public static final Parcelable.Creator<ReadTimeItem> CREATOR=new Parcelable.Creator<ReadTimeItem>(){

		@Override
		public ReadTimeItem createFromParcel(Parcel source) {
			// Reads fields in exactly the order writeToParcel wrote them. The nested MessageItem
			// is loaded with MessageItem's class loader and cast back.
			ReadTimeItem msg=new ReadTimeItem();
			msg.mContact=source.readString();
			msg.mTimeStamp=source.readInt();
			msg.mMsgCount=source.readInt();
			msg.mLastMsgTime=source.readLong();
			// The tribe flag travels as one byte, so only the value 1 reads as true and any other
			// byte reads as false.
			msg.mIsTribe=source.readByte()==1;
			msg.mLastMsgItem = (MessageItem) source.readParcelable(MessageItem.class.getClassLoader());
			return msg;
		}	

		@Override
		public ReadTimeItem[] newArray(int size) {
			return new ReadTimeItem[size];
		}
	};

	/**
	 * 联系人ID
	 */
	private String mContact="";

	private int mTimeStamp;
	
	private int mMsgCount;
	
	private MessageItem mLastMsgItem;
	
	private long mLastMsgTime;
	
	/**
	 * 是否是群消息
	 */
	private boolean mIsTribe;

	@Override
	public String getContact() {
		return mContact;
	}

	/**
	 * 设置联系人ID
	 * @param contact 联系人ID
	 */
	public void setContact(String contact) {
		mContact = contact;
	}

	@Override
	public int getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(int timeStamp) {
		this.mTimeStamp = timeStamp;
	}
	
	@Override
	public int getMsgCount() {
		return mMsgCount;
	}


	public void setMsgCount(int mMsgCount) {
		this.mMsgCount = mMsgCount;
	}

	@Override
	public long getLastMsgTime() {
		return mLastMsgTime;
	}

	/**
	 * 设置最后一条消息发送时间
	 * @param mLastmsgTime 最后一条消息的发送时间
	 */
	public void setLastMsgTime(long mLastmsgTime) {
		this.mLastMsgTime = mLastmsgTime;
	}
	
	/**
	 * 获取最后一条消息
	 * @return 返回最后一条消息
	 */
	@Override
	public MessageItem getLastMsgItem() {
		return mLastMsgItem;
	}

	/**
	 * 设置最后一条消息
	 * @param mMsgItem 最后一条消息
	 */
	public void setLastMsgItem(MessageItem mMsgItem) {
		this.mLastMsgItem = mMsgItem;
	}


	/**
	 * 是否为群消息
	 * @return true为群消息，false为个人消息
	 */
	public boolean isTribe() {
		return mIsTribe;
	}

	/**
	 * 设置是否是群消息
	 * @param isTribe 是否是群消息
	 */
	public void setIsTribe(boolean isTribe) {
		mIsTribe=isTribe;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mContact);
		dest.writeInt(mTimeStamp);
		dest.writeInt(mMsgCount);
		dest.writeLong(mLastMsgTime);
		// Encodes the boolean as 1 or 0 to pair with the byte==1 test in createFromParcel.
		dest.writeByte((byte)(mIsTribe?1:0));
		// Written last, so createFromParcel reads it after the tribe byte. A null item is written
		// as null and comes back as null.
		dest.writeParcelable(mLastMsgItem, flags);
	}
}
