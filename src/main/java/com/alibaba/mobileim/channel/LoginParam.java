/*
 * Carries the credentials, device details, channel choice and extra attributes for a login
 * request, and is Parcelable so it can cross process boundaries. CREATOR rebuilds instances
 * through the private Parcel constructor, which mirrors writeToParcel field for field. Setters for
 * device type, OS, allot fields, version and app id are package-private; credential and token
 * setters are public.
 */
package com.alibaba.mobileim.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.service.IChannelListener;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Map;

public class LoginParam implements Parcelable {
    private static final String TAG = LoginParam.class.getSimpleName();
    /**
     * Values for mAccountType; new instances default to ACCOUNTTYPE_OPENIM.
     */
    public static final int ACCOUNTTYPE_WANGXIN = 0;
    public static final int ACCOUNTTYPE_OPENIM = 1;
    /**
     * Values for mTCPChannelType; new instances default to CHANNEL_TCMS.
     */
    public static final int CHANNEL_TCMS = 1;
    public static final int CHANNEL_TCP = 2;
    public static final int CHANNEL_AUTO = 3;
    /**
     * String fields start as empty strings, but a setter can store null, and a null written to a
     * parcel is read back as null.
     */
    private String mPassword = "";
    private String mToken = "";
    private WXType.WXPwdType mPwdType = WXType.WXPwdType.password;
    private String mLastIp = "";
    private String mSsoParam = "";
    private String mSessionId = "";
    private String mSecret = "";
    private String mAuthCode = "";
    private String mAuthUrl = "";
    public String mClientId = "";
    /**
     * Not parcelled, so it is lost when the object is recreated from a Parcel.
     */
    private IChannelListener mListener;

    private String mUuid = "";
    private byte mDevType;
    private String mOsVer = "";
    private String mOsType = "";
    private String mAllotUrl = "";
    private byte mAllotType;
    private String mWxVersion = "";
    private int mAppId;

    private String mExtraData = "";
    private int mTCPChannelType = CHANNEL_TCMS;  //默认使用tcms通道

    private int mAccountType = ACCOUNTTYPE_OPENIM;
    
    /**
     * Null until setAttrs is called. It is written with writeMap and read back as a HashMap, so
     * the original map class is not kept across a parcel.
     */
    private Map<String, String> mAttrs;

    public LoginParam() {

    }
    /**
     * Reads fields in exactly the order and types that writeToParcel writes them; any mismatch
     * would shift every later value.
     */
    private LoginParam(Parcel source) {
        mPassword = source.readString();
        mToken = source.readString();
        // The password type travels as its int value and is mapped back through WXPwdType.valueOf.
        mPwdType = WXType.WXPwdType.valueOf(source.readInt());
        mLastIp = source.readString();
        mSsoParam = source.readString();
        mSessionId = source.readString();
        mSecret = source.readString();
        mAuthCode = source.readString();
        mAuthUrl = source.readString();
        mUuid = source.readString();
        mDevType = source.readByte();
        mOsVer = source.readString();
        mOsType = source.readString();
        mAllotUrl = source.readString();
        mAllotType = source.readByte();
        mWxVersion = source.readString();
        mAppId = source.readInt();
        mExtraData = source.readString();
        mTCPChannelType = source.readInt();
        mAccountType = source.readInt();
        mClientId = source.readString();
        // Uses HashMap's class loader for the map contents; the raw HashMap is assigned to
        // Map<String, String> without checking its entries.
        mAttrs = source.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }
    
	/**
	 * Returns the stored map itself, so a caller's edits change this object.
	 */
	public Map<String, String> getAttrs() {
		return mAttrs;
	}
	public void setAttrs(Map<String, String> attrs) {
		this.mAttrs = attrs;
	}

	@Override
    public void writeToParcel(Parcel dest, int arg1) {
        // This sequence is the format the private constructor reads; a new field must be written
        // and read at the same position in both methods.
        dest.writeString(mPassword);
        dest.writeString(mToken);
        // mPwdType must be non-null here because getValue is called on it, yet setPwdType accepts
        // null.
        dest.writeInt(mPwdType.getValue());
        dest.writeString(mLastIp);
        dest.writeString(mSsoParam);
        dest.writeString(mSessionId);
        dest.writeString(mSecret);
        dest.writeString(mAuthCode);
        dest.writeString(mAuthUrl);

        dest.writeString(mUuid);

        dest.writeByte(mDevType);
        dest.writeString(mOsVer);
        dest.writeString(mOsType);
        dest.writeString(mAllotUrl);
        dest.writeByte(mAllotType);
        dest.writeString(mWxVersion);
        dest.writeInt(mAppId);
        dest.writeString(mExtraData);
        dest.writeInt(mTCPChannelType);
        dest.writeInt(mAccountType);
        dest.writeString(mClientId);
        dest.writeMap(mAttrs);
    }
    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel delegates to the
     * private constructor.
     */
    public static final Parcelable.Creator<LoginParam> CREATOR =
            new Parcelable.Creator<LoginParam>() {
                public LoginParam createFromParcel(Parcel in) {
                    return new LoginParam(in);
                }

                public LoginParam[] newArray(int size) {
                    return new LoginParam[size];
                }
            };
    public IChannelListener getListener() {
        return mListener;
    }
    /**
     * Accepts a MessageDispatcher but stores it as an IChannelListener, so getListener returns the
     * same object through the wider interface.
     */
    public void setListener(MessageDispatcher mListener) {
        this.mListener = mListener;
    }
    public WXType.WXPwdType getPwdType() {
        return mPwdType;
    }
    public void setPwdType(WXType.WXPwdType mPwdType) {
        this.mPwdType = mPwdType;
    }
    public String getLastIp() {
        return mLastIp;
    }
    public void setLastIp(String mLastIp) {
        this.mLastIp = mLastIp;
    }
    public String getPassword() {
        return mPassword;
    }
    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }
    public byte getDevType() {
        return mDevType;
    }
    void setDevType(byte mDevType) {
        this.mDevType = mDevType;
    }
    public String getOsVer() {
        return mOsVer;
    }
    void setOsVer(String mOsVer) {
        this.mOsVer = mOsVer;
    }
    public String getOsType() {
        return mOsType;
    }
    void setOsType(String mOsType) {
        this.mOsType = mOsType;
    }
    public String getAllotUrl() {
        return mAllotUrl;
    }
    void setAllotUrl(String mAllotUrl) {
        this.mAllotUrl = mAllotUrl;
    }
    public byte getAllotType() {
        return mAllotType;
    }
    void setAllotType(byte mAllotType) {
        this.mAllotType = mAllotType;
    }
    public String getWxVersion() {
        return mWxVersion;
    }
    void setWxVersion(String mWxVersion) {
        this.mWxVersion = mWxVersion;
    }
    public int getAppId() {
        return mAppId;
    }
    void setAppId(int mAppId) {
        this.mAppId = mAppId;
    }

    public String getAuthCode() {
        return mAuthCode;
    }
    public void setAuthCode(String mAuthCode) {
        this.mAuthCode = mAuthCode;
    }
    public String getUuid() {
        return mUuid;
    }
    public void setUuid(String mUuid) {
        this.mUuid = mUuid;
    }
    public String getSsoParam() {
        return mSsoParam;
    }
    public void setSsoParam(String mSsoParam) {
        this.mSsoParam = mSsoParam;
        // Logs only that the value was set, not the value itself.
        WxLog.d(TAG, "setSsoParam");
    }
    public String getAuthUrl() {
        return mAuthUrl;
    }
    public void setAuthUrl(String mAuthUrl) {
        this.mAuthUrl = mAuthUrl;
    }
    public String getToken() {
        return mToken;
    }
    public void setToken(String mToken) {
        this.mToken = mToken;
    }
    public String getSessionId() {
        return mSessionId;
    }
    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }
    public String getSecret() {
        return mSecret;
    }
    public void setSecret(String mSecret) {
        this.mSecret = mSecret;
    }


    public String getExtraData() {
        return mExtraData;
    }
    public void setExtraData(String extraData) {
        mExtraData = extraData;
    }

    /**
     * 指定长连接通道类型
     */
    public void setTCPChannelType(int type){
        // No range check: any int is kept, including values other than CHANNEL_TCMS, CHANNEL_TCP
        // and CHANNEL_AUTO.
        this.mTCPChannelType = type;

    }

    public int getTCPChannelType(){
        return mTCPChannelType;
    }

    public int getAccountType() {
        return mAccountType;
    }

    public void setAccountType(int mAccountType) {
        // Any int is stored; ACCOUNTTYPE_WANGXIN and ACCOUNTTYPE_OPENIM are the defined values.
        this.mAccountType = mAccountType;
    }
    
    @Override
    public String toString() {
    	// Includes only password type, app id and version; password, token and other credentials
    	// are left out of the string.
    	return "mPwdType:"+mPwdType+" mAppId:"+mAppId+" mWxVersion:"+mWxVersion;
    }
}
