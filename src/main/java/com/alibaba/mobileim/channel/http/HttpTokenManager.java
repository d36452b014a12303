/*
 * Caches each account's web token and sign key/token pair with an expiry, backed by
 * WXSecurityStoreWrapper. Setters persist the values under keys built from the account ID and
 * replace the in-memory entry. Getters check memory first, then fall back to the store, and return
 * placeholder values when nothing usable is stored or the account's server time has reached the
 * expiry. The callback and request classes treat those placeholders as an invalid token. Every
 * getter and setter is synchronized on the single instance that guards the shared static maps.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.WXSecurityStoreWrapper;
import com.alibaba.mobileim.channel.constant.WXType;

import java.util.HashMap;
import java.util.Map;

/**
 * token管理类
 *
 */
public class HttpTokenManager {
	
	/**
	 * Both maps are keyed by account ID and are only read or written inside synchronized methods.
	 */
	private static final Map<String, SignKeyToken> signKeyValueMap = new HashMap<String, SignKeyToken>(); //key:uid,value: SignKeyToken
	private static final Map<String, WxWebToken> wxWebTokenMap = new HashMap<String, WxWebToken>(); //key:uid,value: WxWebToken
	private static HttpTokenManager instance = new HttpTokenManager();
	
	private HttpTokenManager(){}
	public static HttpTokenManager getInstance() {
		return instance;
	}
	/**
	 * 判断指定类型的token是否有效
	 */
	public boolean isTokenValid(EgoAccount account, byte tokenType) {
		// Any tokenType other than the two handled values yields false.
		boolean isValid = false;
		if(tokenType == WXType.WXAppTokenType.webToken.getValue()) {
			String token = getWxWebToken(account);
			if(!TextUtils.isEmpty(token) && !token.equals("wrongWebToken")) {
				isValid = true;
			}
		} else if(tokenType == WXType.WXAppTokenType.signToken.getValue()) {
			// getSignKeyAndToken never returns null; when nothing is stored or the pair has
			// expired, it returns the placeholder key, so the key comparison decides validity.
			String[] uniqKeyToken = getSignKeyAndToken(account);
			if(uniqKeyToken != null && uniqKeyToken.length == 2) {
				if(!uniqKeyToken[0].equals("dumyKey")) {
					isValid = true;
				}
			}
		}
		return isValid;
	}
	
	public synchronized String getWxWebToken(EgoAccount account) {
		// The placeholder is returned when account is null, when nothing non-empty is stored, or
		// when the token has expired.
		String token = "wrongWebToken";
		if(account != null) {
			WxWebToken tokenObj = wxWebTokenMap.get(account.getID());
			long expire = 0;
			if(tokenObj != null) {
				token = tokenObj.getToken();
				expire = tokenObj.getExpire();
			} else {
				// Only a non-empty stored token is cached, so after an empty read the store is
				// consulted again on the next call.
				String tokenTemp = WXSecurityStoreWrapper.getString(account.getID() + "_wxwebtoken");
				expire = WXSecurityStoreWrapper.getLong(account.getID() + "_wxwebtoken_expire");
				if(!TextUtils.isEmpty(tokenTemp)) {
					token = tokenTemp;
					WxWebToken tokenObjTemp = new WxWebToken();
					tokenObjTemp.setToken(tokenTemp);
					tokenObjTemp.setExpire(expire);
					wxWebTokenMap.put(account.getID(), tokenObjTemp);
				}
			}
			// Expiry is checked against the account's server time, and equality already counts as
			// expired: with expire 5000 and server time 5000, the placeholder is returned.
			long currentTime = account.getServerTime();
			if(currentTime >= expire) {
				token = "wrongWebToken";
			}
		}
		return token;
	}
	
	
	public synchronized void setWxWebToken(EgoAccount account, String token, int ttl) {
		if(account != null) {
			long currentTime = account.getServerTime();
			// ttl is multiplied by 1000 before being added to server time: ttl 3600 at server time
			// 1,000,000 gives an expire of 4,600,000.
			long expire = currentTime + ttl * 1000;
			WXSecurityStoreWrapper.putString(account.getID() + "_wxwebtoken", token);
			WXSecurityStoreWrapper.putLong(account.getID() + "_wxwebtoken_expire", expire);
			// Clearing drops cached tokens for every other account; they are reloaded from the
			// store on their next lookup.
			wxWebTokenMap.clear();
			WxWebToken tokenObj = new WxWebToken();
			tokenObj.setToken(token);
			tokenObj.setExpire(expire);
			wxWebTokenMap.put(account.getID(), tokenObj);
		}
	}
	
	/**
	 * 以数组的形式返回key和token, arr[0] : uniqKey, arr[1]: token
	 */
	public synchronized String[] getSignKeyAndToken(EgoAccount account) {
		// The result is always a two-element array: the stored key and token while server time is
		// before expire, otherwise the placeholder key with an empty token.
		String[] keyValues = null;
		if(account != null) {
			String uniqKey = "dumyKey";
			String uniqToken = "";
			SignKeyToken keyTokenObj = signKeyValueMap.get(account.getID());
			long expire = 0;
			if(keyTokenObj != null) {
				uniqKey = keyTokenObj.getUniqKey();
				uniqToken = keyTokenObj.getToken();
				expire = keyTokenObj.getExpire();
			} else {
				String uniqKeyTemp = WXSecurityStoreWrapper.getString(account.getID() + "_uniqKey");
				String tokenTemp = WXSecurityStoreWrapper.getString(account.getID() + "_uniqToken");
				expire = WXSecurityStoreWrapper.getLong(account.getID() + "_expire");
				// Both key and token must be non-empty to be taken from the store and cached;
				// otherwise the placeholder key remains.
				if(!TextUtils.isEmpty(uniqKeyTemp) && !TextUtils.isEmpty(tokenTemp)) {
					uniqKey = uniqKeyTemp;
					uniqToken = tokenTemp;
					SignKeyToken keyTokenObjTemp = new SignKeyToken();
					keyTokenObjTemp.setUniqKey(uniqKeyTemp);
					keyTokenObjTemp.setToken(uniqToken);
					keyTokenObjTemp.setExpire(expire);
					signKeyValueMap.put(account.getID(), keyTokenObjTemp);
				}
			}
			long currentTime = account.getServerTime();
			// Strict comparison: when currentTime equals expire, the pair is treated as expired
			// and the placeholder array is built below.
			if(currentTime < expire) {
				keyValues = new String[2];
				keyValues[0] = uniqKey;
				keyValues[1] = uniqToken;
			}
		}
		if(keyValues == null) {
			keyValues = new String[2];
			keyValues[0] = "dumyKey";
			keyValues[1] = "";
		}
		return keyValues;
	}
	
	public synchronized void setSignKeyAndToken(EgoAccount account, String uniqKey, String token, int ttl) {
		if(account != null) {
			long currentTime = account.getServerTime();
			// Same conversion as setWxWebToken; key, token and expiry go to three separate store
			// keys derived from the account ID.
			long expire = currentTime + ttl * 1000;
			WXSecurityStoreWrapper.putString(account.getID() + "_uniqKey", uniqKey);
			WXSecurityStoreWrapper.putString(account.getID() + "_uniqToken", token);
			WXSecurityStoreWrapper.putLong(account.getID() + "_expire", expire);
			String[] keyTokenArr = new String[2];
			keyTokenArr[0] = uniqKey;
			keyTokenArr[1] = token;
			// As with the web token, entries for other accounts leave memory and are reloaded from
			// the store when next requested.
			signKeyValueMap.clear();
			SignKeyToken stk = null;
			stk = new SignKeyToken();
			stk.setUniqKey(uniqKey);
			stk.setToken(token);
			stk.setExpire(expire);
			signKeyValueMap.put(account.getID(), stk);
		}
	}
	
	/**
	 * In-memory record of one account's sign key, token and absolute expiry on the account's
	 * server-time clock.
	 */
	public static class SignKeyToken {
		private String uniqKey;
		private String token;
		private long expire;
		public String getUniqKey() {
			return uniqKey;
		}
		public void setUniqKey(String uniqKey) {
			this.uniqKey = uniqKey;
		}
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public long getExpire() {
			return expire;
		}
		public void setExpire(long expire) {
			this.expire = expire;
		}
	}
	
	/**
	 * In-memory record of one account's web token and its absolute expiry on the account's
	 * server-time clock.
	 */
	public static class WxWebToken {
		private long expire;
		private String token;
		public long getExpire() {
			return expire;
		}
		public void setExpire(long expire) {
			this.expire = expire;
		}
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
	}
}
