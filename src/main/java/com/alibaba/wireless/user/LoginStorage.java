/*
 * Keeps the logged-in user's fields and generated device ids as strings under fixed keys, with a
 * process-wide memory map in front of the security SDK's dynamic data store. Every typed getter
 * and setter goes through getString and setString, which are synchronized on the single instance
 * from getInstance. Writes go to both layers; reads use the memory map first and fall back to the
 * store only when the memory value is empty. An empty value is written to the store as a marker
 * string and read back as null. Clearing a held sid also logs out of Mtop.
 */
package com.alibaba.wireless.user;

import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class LoginStorage {
	/**
	 * Marker stored in place of null or empty values, which getString maps back to null; a stored
	 * value that is literally this string therefore also reads as null.
	 */
	private static final String EMPTY_VALUE = "null";

	private static LoginStorage mInstance;
	/**
	 * Static and shared by all callers; it is never preloaded from the store, so it holds only
	 * values written in this process.
	 */
	private static Map<String, String> memoryData = new HashMap<String, String>();

	public static final String BBOX_KEY_GEN_IMEI = "generate_imei";
	public static final String BBOX_KEY_GEN_IMSI = "generate_imsi";

	// The key store for the currently logged-in user
	public static final String BBOX_KEY_CUR_SID = "current_sid";
	public static final String BBOX_KEY_CUR_ECODE = "current_ecode";
	public static final String BBOX_KEY_CUR_NICK = "current_nick";
	public static final String BBOX_KEY_CUR_USER_ID = "current_user_id";
	public static final String BBOX_KEY_CUR_USER_NAME = "current_user_name";
	public static final String BBOX_KEY_CUR_TOKEN = "current_token";
	public static final String BBOX_KEY_CUR_WX_TOKEN = "current_wx_token";
	public static final String BBOX_KEY_CUR_MOBILE = "generate_imsi";
	public static final String BBOX_KEY_CUR_EMAIL = "generate_imei";
	public static final String BBOX_KEY_CUR_SEX = "current_sex";
	public static final String BBOX_KEY_CUR_COMPANY = "current_company";
	public static final String BBOX_KEY_CUR_ALIPAY = "current_alipay";
	// 当前登录用户的memberId
	public static final String BBOX_KEY_CUR_MEMBER_ID = "current_member_id";
	public static final String BBOX_KEY_CUR_LOGIN_ID = "current_login_id";
	// havana userID
	public static final String BBOX_KEY_CUR_HAVANA_ID = "current_havana_id";
	// havana sso token
	public static final String BBOX_KEY_CUR_HAVANA_SSO_TOKEN = "current_havana_sso_token";
	public static final String BBOX_KEY_CUR_SSO_TOKEN = "current_sso_token";

	/**
	 * Secure store handle; it stays null if the security manager or its component is unavailable,
	 * and setString and getString retry init until it is set.
	 */
	private IDynamicDataStoreComponent dym;
	private LoginStorage(ContextWrapper context){
		init( context);
	}
	private synchronized void init(ContextWrapper context){
		// A null context, as passed by the lazy retries, falls back to the application context.
		SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(context == null ? AppUtil.getApplication() : context );
		if (null != sgMgr){
			dym = sgMgr.getDynamicDataStoreComp();
		}
		if (dym == null ){
			Log.e("LoginStorage", "Get IDynamicDataStoreComponent is error.");
		}
	}
	/**
	 * Lazy singleton built with the application context; synchronizing on the class ensures
	 * concurrent first calls create one instance.
	 */
	public static synchronized LoginStorage getInstance(){
		if(mInstance ==null){
			mInstance = new LoginStorage(AppUtil.getApplication());
		}
		return mInstance;
	}
	
	
	
	/**
	 * 清空当前缓存的用户登录数据
	 */
	public void clearStore() {
		// Resets every field only when getSid returns null, meaning neither memory nor the store
		// holds a usable sid. Each reset writes null to memory and the marker to the store, and
		// because the sid is already null, setSid(null) skips the Mtop logout.
		if (getSid() == null) {
			setCompany(null);
			setEcode(null);
			setLoginId(null);
			setMemberId(null);
			setNick(null);
			setSex(null);
			setSid(null);
			setSsoToken(null);
			setToken(null);
			setWXToken(null);
			setUserId(null);
			setUserName(null);
			setMobile(null);
			setEmail(null);
			setAlipay(null);
			setHavanaSsoToken(null);
			setHavanaId(null);
		}
	}
	
	public String getHavanaId() {
		return getString(BBOX_KEY_CUR_HAVANA_ID);
	}

	public void setHavanaId(String havanaId) {
		setString(BBOX_KEY_CUR_HAVANA_ID, havanaId);
	}

	public String getHavanaSsoToken() {
		return getString(BBOX_KEY_CUR_HAVANA_SSO_TOKEN);
	}

	public void setHavanaSsoToken(String havanaSsoToken) {
		setString(BBOX_KEY_CUR_HAVANA_SSO_TOKEN, havanaSsoToken);
	}

	public String getMobile() {
		return getString(BBOX_KEY_CUR_MOBILE);
	}

	public void setMobile(String mobile) {
		setString(BBOX_KEY_CUR_MOBILE, mobile);
	}

	public String getEmail() {
		return getString(BBOX_KEY_CUR_EMAIL);
	}

	public void setEmail(String email) {
		setString(BBOX_KEY_CUR_EMAIL, email);
	}

	public String getUserName() {
		return getString(BBOX_KEY_CUR_USER_NAME);
	}

	public void setUserName(String userName) {
		setString(BBOX_KEY_CUR_USER_NAME, userName);
	}

	public String getSid() {
		return getString(BBOX_KEY_CUR_SID);
	}

	public String getEcode() {
		return getString(BBOX_KEY_CUR_ECODE);
	}

	public void setEcode(String ecode) {
		setString(BBOX_KEY_CUR_ECODE, ecode);
	}

	public void setSid(String sid) {
		// Logs out of Mtop only when going from a held sid to an empty one: with "abc" stored,
		// setSid("") logs out. The check runs before the write, because afterwards getSid would
		// already read empty.
		if (TextUtils.isEmpty(sid) && !TextUtils.isEmpty(getSid())) {
			Mtop.instance(AppUtil.getApplication()).logout();
		}
		setString(BBOX_KEY_CUR_SID, sid);
	}

	public String getSsoToken() {
		return getString(BBOX_KEY_CUR_SSO_TOKEN);
	}

	public void setSsoToken(String ssoToken) {
		setString(BBOX_KEY_CUR_SSO_TOKEN, ssoToken);
	}

	public String getToken() {
		return getString(BBOX_KEY_CUR_TOKEN);
	}

	public void setToken(String token) {
		setString(BBOX_KEY_CUR_TOKEN, token);
	}

	public String getWXToken() {
		return getString(BBOX_KEY_CUR_WX_TOKEN);
	}

	public void setWXToken(String token) {
		setString(BBOX_KEY_CUR_WX_TOKEN, token);
	}

	public String getUserId() {
		return getString(BBOX_KEY_CUR_USER_ID);
	}

	public void setUserId(String userId) {
		setString(BBOX_KEY_CUR_USER_ID, userId);
	}

	public String getMemberId() {
		return getString(BBOX_KEY_CUR_MEMBER_ID);
	}

	public void setMemberId(String memberId) {
		setString(BBOX_KEY_CUR_MEMBER_ID, memberId);
	}

	public String getLoginId() {
		return getString(BBOX_KEY_CUR_LOGIN_ID);
	}

	public void setLoginId(String loginId) {
		setString(BBOX_KEY_CUR_LOGIN_ID, loginId);
	}

	public String getNick() {
		return getString(BBOX_KEY_CUR_NICK);
	}

	public void setNick(String nick) {
		setString(BBOX_KEY_CUR_NICK, nick);
	}

	public String getCompany() {
		return getString(BBOX_KEY_CUR_COMPANY);
	}

	public void setCompany(String company) {
		setString(BBOX_KEY_CUR_COMPANY, company);
	}

	public String getSex() {
		return getString(BBOX_KEY_CUR_SEX);
	}

	public void setSex(String sex) {
		setString(BBOX_KEY_CUR_SEX, sex);
	}

	public String getAlipay() {
		return getString(BBOX_KEY_CUR_ALIPAY);
	}

	public void setAlipay(String alipay) {
		setString(BBOX_KEY_CUR_ALIPAY, alipay);
	}

	/**
	 * Empty keys are ignored. Memory keeps the raw value, even null, while the store receives the
	 * marker for null or empty, so setNick(null) leaves null in memory and the marker in the
	 * store.
	 */
	private synchronized void setString(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			memoryData.put(key, value);
			value = TextUtils.isEmpty(value) ? EMPTY_VALUE : value;
			// Retries the secure store lookup; if it still fails, the value lives only in memory
			// for this process.
			if ( dym == null ){
				init(null    );
			}
			if ( dym != null ){
				dym.putString(key, value);
			}
		}
	}

	/**
	 * Returns null for an empty key. A non-empty memory value wins; otherwise the store is read,
	 * and an empty result or the marker becomes null. Example: after setNick(""), memory holds "",
	 * so the store is consulted, returns the marker, and the result is null.
	 */
	private synchronized String getString(String key) {

		String value = null;
		if (TextUtils.isEmpty(key)) {
			// pass
		} else {
			value = memoryData.get(key);
			if ( dym==null ){
				init(null);
			}
			if ( TextUtils.isEmpty(value) ) {
				if ( dym !=null ){
					value = dym.getString(key);
					if (TextUtils.isEmpty(value) || TextUtils.equals(EMPTY_VALUE, value)) {
						value = null;
					}
				}
			}
		}
		return value;
	}

	public String getGenerateImei() {
		return getString(BBOX_KEY_GEN_IMEI);
	}

	public void setGenerateImei(String generateImei) {
		setString(BBOX_KEY_GEN_IMEI, generateImei);
	}

	public String getGenerateImsi() {
		return getString(BBOX_KEY_GEN_IMSI);
	}

	public void setGenerateImsi(String generateImsi) {
		setString(BBOX_KEY_GEN_IMSI, generateImsi);
	}

	// Security body data for the given timestamp
	public String getSecurityBodyData(long t) {
		String result = null;

		// Returns null when no security manager is available; otherwise the timestamp is passed as
		// its decimal string, so 1500 becomes "1500".
		SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(AppUtil.getApplication());
		if (null != sgMgr) {
			result = sgMgr.getSecurityBodyComp().getSecurityBodyData(Long.toString(t));
		}

		return result;
	}
}
