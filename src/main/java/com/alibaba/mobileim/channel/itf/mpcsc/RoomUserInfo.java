/*
 * Describes a room member by user id and nickname and lets it pass through an Android Parcel. The
 * user id is kept in encoded form: setUserId encodes it with Base64Util and getUserId decodes it.
 * The Parcel code copies the stored form as it is.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wxlib.util.Base64Util;

public class RoomUserInfo  implements Parcelable{

	/**
	 * Both fields start as empty strings rather than null.
	 */
	private String userId_="";
	private String nickName_="";
	
	public String getUserId() {
		return Base64Util.fetchDecodeLongUserId(userId_);
	}
	public void setUserId(String userId) {
		this.userId_ = Base64Util.fetchEcodeLongUserId(userId);
	}
	public String getNickName() {
		return nickName_;
	}
	public void setNickName(String nickName) {
		this.nickName_ = nickName;
	}
	
	public static final Parcelable.Creator<RoomUserInfo> CREATOR = new Parcelable.Creator(){

		@Override//只能返回对象(new出来的对象)，不能填null,否则Parcel.readParcelable取不到对象
		public Object createFromParcel(Parcel source) {
			return parseUser(source);
		}

		@Override
		public Object[] newArray(int size) {
			return newUserArray(size);
		}
		
		// Assigns the fields directly instead of calling setUserId, so the already-encoded id read
		// from the parcel is not encoded a second time; the reads must follow the order that
		// writeToParcel writes.
		public RoomUserInfo parseUser(Parcel source) {
			RoomUserInfo user = new RoomUserInfo();
			user.userId_ = source.readString();
			user.nickName_ = source.readString();
			return user;
		}
		
		public RoomUserInfo[] newUserArray(int size) {
			return new RoomUserInfo[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the stored encoded id rather than getUserId's decoded value; the id goes first,
		// then the nickname, the order parseUser reads them in.
		dest.writeString(userId_);
		dest.writeString(nickName_);
	}

	
}
