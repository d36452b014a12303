/*
 * Holds the settings for one login: account id, password and its type, app key, timeout,
 * auto-login flag, TCP channel and server types, and custom attributes. The constructor lowercases
 * the user id and picks the server type from the app id that YWChannel reports. The static
 * factories only forward to the constructor. Setters assign directly, except setLoginTimeOut,
 * which rejects values below MIN_TIMEOUT; setUserId stores the id as given, without the
 * constructor's lowercasing.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.login.YWPwdType;

import java.util.Locale;
import java.util.Map;

/**
 * 使用默认配置的灵通登录帮助类
 *
 */
public class YWLoginParam{
	private static final String TAG = "YWLoginParam";
	private boolean mAutoLogin;
	/**
	 * Defaults to two minutes (2 * 60 * 1000 = 120000 ms), the same as MIN_TIMEOUT, so the default
	 * is also the smallest value setLoginTimeOut accepts.
	 */
	private long mLoginTimeOut = 2 * 60 * 1000; 
	private final static int MIN_TIMEOUT = 2*60*1000;
	private String mUserId;
	private String mpassword;
	private int mTcpChannelType = 1;
	private YWPwdType mPwdType = YWPwdType.yw;
	private String mAppKey;
	/**
	 * Starts at 1; the constructor changes it to 0 when YWChannel.getAppId() returns 100.
	 */
	private int mServerType = 1;
	//登录自定义参数
	private Map<String, String> mAttrs;
	
	/**
	 * 推荐使用YWLoginParam.createLoginParam创建对象
	 */
	public YWLoginParam(String userId, String password, String appKey){
		if (userId != null) {
			// Locale.US keeps the lowercasing the same on every device locale, so "AbC" always
			// becomes "abc"; in a Turkish locale, for example, "I" would not map to "i".
			mUserId = userId.toLowerCase(Locale.US);
		} else {
			mUserId = userId;
		}
		this.mpassword = password;
		// This runs after the field initializers, so it overrides the default server type of 1;
		// the TCP channel type stays 1 either way.
		if(YWChannel.getAppId() == 100){
			mServerType = 0;
			WxLog.d(TAG, "loginParam tripApp defalut mTcpChannelType="+mTcpChannelType+" mServerType="+mServerType);
		}
		this.mAppKey = appKey;
	}
	
	/**
	 * 使用默认值创建YWLoginParam的实例对象
	 * 
	 * @param userid 登录账号
	 * @param password 登录密码
	 * @return YWLoginParam实例对象
	 */
	public static YWLoginParam createLoginParam(String userid, String password){
		// Same as the three-argument factory with a null app key.
		return new YWLoginParam(userid, password, null);
	}
	
	/**
	 * 使用默认值创建YWLoginParam的实例对象
	 * 
	 * @param userid 登录账号
	 * @param password 登录密码
	 * @param appKey 开放平台appKey 可以为null
	 * @return YWLoginParam实例对象
	 */
	public static YWLoginParam createLoginParam(String userid, String password, String appKey){
		return new YWLoginParam(userid, password, appKey);
	}
	
	public String getUserId(){
		return mUserId;
	}
	
	public void setUserId(String id){
		// Stored as given: unlike the constructor, this does not lowercase the id.
		mUserId=id;
	}
	
	public String getPassWord(){
		return mpassword;
	}

	public void setPassWord(String pwd){
		mpassword = pwd;
	}
	
	/**
	 * 设置密码类型,如灵通密码、淘宝密码
	 * @param pwdType
	 */
	public void setPwdType(YWPwdType pwdType){
		mPwdType = pwdType;
	}
	
	public YWPwdType getPwdType(){
		return mPwdType;
	}
	
	/**
	 * TCP连接类型
	 * @param connectionType
	 */
	@Deprecated
	public void setTcpChannelType(int connectionType) {
		this.mTcpChannelType = connectionType;
	}

	/**
	 * @see #setTcpChannelType(int)
	 * @return 连接类型
	 */
	public int getTcpChannelType() {
		return this.mTcpChannelType;
	}
	
	/**
	 * 获取登录超时时间
	 * 
	 * @return 登录超时时间
	 */
	public long getLoginTimeOut() {
		return mLoginTimeOut;
	}

	/**
	 * 设置登录超时时间, 
	 * @param loginTimeOut 最小值应该是MIN_TIMEOUT
	 * 否则不生效
	 */
	public void setLoginTimeOut(long loginTimeOut) {
		// Values below 120000 ms are ignored and the previous timeout stays; for example, 60000
		// leaves 120000 in place, while 180000 replaces it.
		if (loginTimeOut >= MIN_TIMEOUT ) {
			this.mLoginTimeOut = loginTimeOut;
		}
	}
	
	/**获取接入协议*/
	public int getServerType(){
		return mServerType;
		
	}

	/**
	 * 设置接入协议
	 * @param mServerType 接入协议类型
	 */
	@Deprecated
	public void setServerType(int mServerType) {
		this.mServerType = mServerType;
	}

	public void setAppKey(String appKey) {
		mAppKey = appKey;
	}
	
	public String getAppKey(){
		return mAppKey;
	}

	public void setAutoLogin(boolean bAutoLogin) {
		this.mAutoLogin = bAutoLogin;
	}
	
	public boolean isAutoLogin() {
		return mAutoLogin;
	}
	
	/**
	 * 获取登录时客户自定义参数
	 * @return
	 */
	public Map<String, String> getAttrs() {
		return mAttrs;
	}

	/**
	 * 设置登录时的客户自定义参数
	 * @param mAttrs
	 */
	public void setAttrs(Map<String, String> mAttrs) {
		// Keeps the caller's map itself, so later changes the caller makes to it are visible
		// through getAttrs.
		this.mAttrs = mAttrs;
	}
	
	
	
}
