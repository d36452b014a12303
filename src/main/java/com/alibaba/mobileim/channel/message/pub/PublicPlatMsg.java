/*
 * Holds a list of public-platform item messages and a user-track string on top of the base
 * message, and carries the list across an Android Parcel after the base fields. writeToParcel and
 * setParcel must keep the same order: base fields first, then a count, then the list only when the
 * count is positive.
 */
package com.alibaba.mobileim.channel.message.pub;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;

import java.util.ArrayList;
import java.util.List;

public class PublicPlatMsg extends MessageItem implements IPubPackerMessage, IPublicPlatMsg{
   
	/**
	 * Starts empty, so a new message read from a parcel with count 0 still returns a non-null
	 * list.
	 */
	private List<IPublicPlatItemMsg> mList = new ArrayList<IPublicPlatItemMsg>();
	private String mUsertrack;
	
	public PublicPlatMsg() {
	}
	
	public PublicPlatMsg(long dbRefId) {
		super(dbRefId);
	}
	
	@Override
	public List<IPublicPlatItemMsg> getPubMessages() {
		return mList;
	}
	
	@Override
	public void setPubItems(List<IPublicPlatItemMsg> list) {
		mList=list;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		if (mList != null && mList.size() > 0) {
			int size = mList.size();
			dest.writeInt(size);
			dest.writeList(mList);
		} else {
			// 写入0
			dest.writeInt(0);
		}
	}
	
	@SuppressWarnings("unchecked")
    @Override
	protected void setParcel(Parcel in) {
		super.setParcel(in);
		
		int size = in.readInt();
		if (size > 0) {
			mList = in.readArrayList(PublicPlatMsg.class.getClassLoader());
		}
	}
	
	@Override
    public void setUsertrack(String usertrack){
	    mUsertrack=usertrack;
	}
	
	@Override
	public String getUsertrack(){
	    return mUsertrack;
	}
}
