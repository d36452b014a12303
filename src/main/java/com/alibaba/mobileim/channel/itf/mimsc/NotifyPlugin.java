/*
 * Holds the fields of a plugin notice, such as ids, times, display texts, click settings and
 * flags, which the native unpackData fills from bytes. It can also be passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel carry only some of the
 * fields, in one fixed order that both sides must keep; the remaining fields keep their initial
 * values in the copy. Several string fields start as empty strings, while sendId_, msgId,
 * syncFlag_, data_ and degreeType_ start as null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class NotifyPlugin implements Parcelable,ItfPacker{
	
	  public static final long PLUGIN_LOGISTICS_ID=1;
	  
	  private String sendId_;
	  private String msgId;
	  private int pluginType;
	  private String syncFlag_;
	  private int bindPid_;
	  private int appId_;
	  private String data_;
	  private int pluginid_;
	  /**
	   * Because of the empty-string initial values here and below, the getters return an empty
	   * string rather than null until a setter, or a parcel read, stores null.
	   */
	  private String itemid_="";
	  private String uid_="";
	  private String degreeType_;
	  private int notifyTime_;
	  private int expireTime_;
	  private int notifyType_;
	  private String title_="";
	  private String imageurl_="";
	  private String msgbody_="";
	  private String detailurl_="";
	  private String clickParam_= "";
	  private int clickType_=0;
	  private String degreeText_="";
	  private String usertrackArgs="";
	  private int extraFlag_ = 0;
      private int groupType_;

	public String getSendId() {
		Exist.b(Exist.a() ? 1 : 0);
		return sendId_;
	}

	public void setSendId(String sendId) {
		Exist.b(Exist.a() ? 1 : 0);
		sendId_ = sendId;
	}
	
	public String getMsgId() {
		Exist.b(Exist.a() ? 1 : 0);
		return msgId;
	}

	public void setMsgId(String msgId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.msgId = msgId;
	}
	  

	

	public int getPluginType() {
		Exist.b(Exist.a() ? 1 : 0);
		return pluginType;
	}

	public void setPluginType(int pluginType) {
		Exist.b(Exist.a() ? 1 : 0);
		this.pluginType = pluginType;
	}
	  
	  
	public String getSyncFlag() {
		Exist.b(Exist.a() ? 1 : 0);
		return syncFlag_;
	}

	public void setSyncFlag(String syncFlag) {
		Exist.b(Exist.a() ? 1 : 0);
		syncFlag_ = syncFlag;
	}
	
	

	
	
	  
	public int getBindPid() {
		Exist.b(Exist.a() ? 1 : 0);
		return bindPid_;
	}

	public void setBindPid(int bindPid) {
		Exist.b(Exist.a() ? 1 : 0);
		bindPid_ = bindPid;
	}

	
	public int getAppId() {
		Exist.b(Exist.a() ? 1 : 0);
		return appId_;
	}

	public void setAppId(int appId) {
		Exist.b(Exist.a() ? 1 : 0);
		appId_ = appId;
	}

	

	public String getData() {
		Exist.b(Exist.a() ? 1 : 0);
		return data_;
	}

	public void setData(String data) {
		Exist.b(Exist.a() ? 1 : 0);
		data_ = data;
	}
	

	public int getPluginid() {
		Exist.b(Exist.a() ? 1 : 0);
		return pluginid_;
	}
	public void setPluginid(int s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.pluginid_ = s;
	}
	public String getItemid() {
		Exist.b(Exist.a() ? 1 : 0);
		return itemid_;
	}
	public void setItemid(String s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.itemid_ = s;
	}
	public String getUid() {
		Exist.b(Exist.a() ? 1 : 0);
		return uid_;
	}
	public void setUid(String s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.uid_ = s;
	}
	public int getNotifyTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return notifyTime_;
	}
	public void setNotifyTime(int s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.notifyTime_ = s;
	}
	public int getExpireTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return expireTime_;
	}
	public void setExpireTime(int s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.expireTime_ = s;
	}
	public int getNotifyType() {
		Exist.b(Exist.a() ? 1 : 0);
		return notifyType_;
	}
	public void setNotifyType(int s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.notifyType_ = s;
	}
	public String getTitle() {
		Exist.b(Exist.a() ? 1 : 0);
		return title_;
	}
	public void setTitle(String s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.title_ = s;
	}
	public String getImageurl() {
		Exist.b(Exist.a() ? 1 : 0);
		return imageurl_;
	}
	public void setImageurl(String s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.imageurl_ = s;
	}
	public String getMsgbody() {
		Exist.b(Exist.a() ? 1 : 0);
		return msgbody_;
	}
	public void setMsgbody(String s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.msgbody_ = s;
	}
	public String getDetailurl() {
		Exist.b(Exist.a() ? 1 : 0);
		return detailurl_;
	}
	public void setDetailurl(String s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.detailurl_ = s;
	}
	public String getClickParam() {
		Exist.b(Exist.a() ? 1 : 0);
		return clickParam_;
	}
	public void setClickParam(String s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.clickParam_ = s;
	}
	public int getClickType() {
		Exist.b(Exist.a() ? 1 : 0);
		return clickType_;
	}
	public void setClickType(int s) {
		Exist.b(Exist.a() ? 1 : 0);
		this.clickType_ = s;
	}
	/**
	 * Declared native, so decoding the byte array into these fields happens in native code, and
	 * its int result is not interpreted here.
	 */
	@Override
	public native int unpackData(byte[] data);
	@Override
	public byte[] packData() {
		Exist.b(Exist.a() ? 1 : 0);
		return null;
	}

	/**
	 * Returns 0, the Parcelable value meaning the parcel holds no file descriptors or other
	 * special objects.
	 */
	@Override
	public int describeContents() {
		Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}

	/**
	 * Writes 14 values in this exact order: pluginid_, itemid_, uid_, three ints, five strings,
	 * clickType_, extraFlag_ and sendId_. createFromParcel reads them back by position, so adding,
	 * removing or reordering a write here without the same change there shifts every later read
	 * onto the wrong field. The fields msgId, pluginType, syncFlag_, bindPid_, appId_, data_,
	 * degreeType_, degreeText_, usertrackArgs and groupType_ are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Exist.b(Exist.a() ? 1 : 0);
		dest.writeInt(pluginid_);
		dest.writeString(itemid_);
		dest.writeString(uid_);
		dest.writeInt(notifyTime_);
		dest.writeInt(expireTime_);
		dest.writeInt(notifyType_);
		dest.writeString(title_);
		dest.writeString(imageurl_);
		dest.writeString(msgbody_);
		dest.writeString(detailurl_);
		dest.writeString(clickParam_);
		dest.writeInt(clickType_);
		dest.writeInt(extraFlag_);
		dest.writeString(sendId_);
	}
	
	/**
	 * Android looks up this public static CREATOR field by name to rebuild NotifyPlugin objects
	 * from a parcel.
	 */
	public static final Parcelable.Creator<NotifyPlugin>  CREATOR =new  Parcelable.Creator<NotifyPlugin>(){
		@Override
		public NotifyPlugin createFromParcel(Parcel source) {
			Exist.b(Exist.a() ? 1 : 0);
			// Starting from a new instance means that fields absent from the parcel keep their
			// initializers. degreeText_ and usertrackArgs come back as empty strings, and the
			// other fields that are not parceled come back as null or 0.
			NotifyPlugin notify=new NotifyPlugin();
			notify.pluginid_ = source.readInt();
			// readString returns null when null was written, so itemid_ and the other strings can
			// be null in the copy even though their initial values are empty strings.
			notify.itemid_ = source.readString();
			notify.uid_ = source.readString();
			notify.notifyTime_ = source.readInt();
			notify.expireTime_ = source.readInt();
			notify.notifyType_ = source.readInt();
            notify.title_ =source.readString();
            notify.imageurl_ = source.readString();
            notify.msgbody_ = source.readString();
			notify.detailurl_ = source.readString();
			notify.clickParam_ = source.readString();
            notify.clickType_ = source.readInt();
            notify.extraFlag_ = source.readInt();
            notify.sendId_ = source.readString();

			return notify;
		}

		@Override
		public NotifyPlugin[] newArray(int size) {
			Exist.b(Exist.a() ? 1 : 0);
			return new NotifyPlugin[size];
		}
		
	};

	public int getExtraFlag() {
		Exist.b(Exist.a() ? 1 : 0);
		return extraFlag_;
	}

	public void setExtraFlag(int flag) {
		Exist.b(Exist.a() ? 1 : 0);
		this.extraFlag_ = flag;
	}

	public int getGroupType() {
		Exist.b(Exist.a() ? 1 : 0);
		return groupType_;
	}

	/**
	 * groupType_ is not part of the parcel, so a value set here is lost when the object crosses a
	 * Parcel.
	 */
	public void setGroupType(int groupType_) {
		Exist.b(Exist.a() ? 1 : 0);
		this.groupType_ = groupType_;
	}

	public String getDegreeText() {
		Exist.b(Exist.a() ? 1 : 0);
		return degreeText_;
	}

	public void setDegreeText(String degreeText_) {
		Exist.b(Exist.a() ? 1 : 0);
		this.degreeText_ = degreeText_;
	}

	public String getDegreeType() {
		Exist.b(Exist.a() ? 1 : 0);
		return degreeType_;
	}

	public void setDegreeType(String degreeType_) {
		Exist.b(Exist.a() ? 1 : 0);
		this.degreeType_ = degreeType_;
	}

	public String getUsertrackArgs() {
		Exist.b(Exist.a() ? 1 : 0);
		return usertrackArgs;
	}

	public void setUsertrackArgs(String usertrackArgs) {
		Exist.b(Exist.a() ? 1 : 0);
		this.usertrackArgs = usertrackArgs;
	}

}
