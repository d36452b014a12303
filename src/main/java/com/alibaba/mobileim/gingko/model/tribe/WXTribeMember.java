/*
 * Represents one group member by adding the group id to the channel-level member's uid, nick and
 * role. The public getters derive from those fields: the user id comes via AccountUtils, the app
 * key from the uid prefix, and the role as a number. Parcel writing and reading use the same field
 * order, and equality rests on group id plus uid.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.utility.AccountInfoTools;

/**
 * 群成员对象
 *
 */
public class WXTribeMember  extends TribeMember implements Parcelable, YWTribeMember{
	/**
	 * 群ID
	 */
	private long tribeId;
	public WXTribeMember() {
		super();
	}



	public WXTribeMember(
			String userId) {
		super();
		this.setUid(userId);
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeNick(String nick){
		this.setNick(nick);
	}

	@Override
	public String getTribeNick(){
		return getNick();
	}

	@Override
	public String getUserId() {
		return AccountUtils.getShortUserID(getUid());
	}

	@Override
	public String getAvatarPath() {
		return "";
	}

	@Override
	public String getShowName() {
		return getTribeNick();
	}

	private String getPrefix(String uid ){
		String prefix = "";//避免空指针
		// Only a uid longer than 8 characters yields a prefix. A uid that is null, empty or 8
		// characters or fewer gives "".
		if(!TextUtils.isEmpty(uid) && uid.length() > 8){
			prefix = uid.substring(0, 8);
		}
		return prefix;
	}

	@Override
	public String getAppKey() {
		// The prefix is mapped through AccountInfoTools. If that yields nothing, the raw prefix is
		// returned, which is "" for short uids.
		String appkey = getPrefix(getUid());
		String realAppkey = AccountInfoTools.getAppKey(appkey);
		if(TextUtils.isEmpty(realAppkey)){
			realAppkey = appkey;
		}
		return realAppkey;
	}

	@Override
	public int getTribeRole(){
		int result ;
		// host maps to 1 and manager to 2. normal, any other role and a null role all map to 4.
		if("host".equals(getRole())){
			result = 1;
		}else if ("normal".equals(getRole())){
			result = 4;
		}else if ("manager".equals(getRole())){
			result = 2;
		}else {
			result = 4;
		}
		return result;
	}

	/**
	 * Reads in the order writeToParcel writes: uid, nick, role, then tribeId. Changing either
	 * method without the other corrupts unparcelled members.
	 */
	protected void setParcel(Parcel in ){
		this.setUid(in.readString());
		this.setNick(in.readString());
		this.setRole(in.readString());
		this.setTribeId(in.readLong());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getUid());
		dest.writeString(getNick());
		dest.writeString(getRole());
		dest.writeLong(getTribeId());
	}

	public static final Parcelable.Creator<WXTribeMember> CREATOR = new Parcelable.Creator() {
		public WXTribeMember createFromParcel(Parcel in) {
			WXTribeMember result = new WXTribeMember();
			result.setParcel(in);
			return result;
		}

		public WXTribeMember[] newArray(int size) {
			return new WXTribeMember[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WXTribeMember)) {
			return false;
		}

		WXTribeMember that = (WXTribeMember) o;

		if (getTribeId() != that.getTribeId()) {
			return false;
		}
		if (!getUid().equals(that.getUid())) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// For tribeId 5: 31+5=36, then 36*31=1116 plus the uid's hash. The long is cast to int, so
		// its high bits are dropped.
		int result = 31 + (int) getTribeId();
		result = 31 * result + getUid().hashCode();
		return result;
	}

}
