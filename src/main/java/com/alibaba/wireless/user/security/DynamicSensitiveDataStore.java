/*
 * Keeps one process-wide wrapper that forwards every read, write and clear of login fields to the
 * object returned by LoginStorage.getInstance(). Those fields are mobile, email, user name, sid,
 * ecode, tokens, ids, nick, company, sex and generated device identifiers. The wrapper stores no
 * values of its own, so what is kept and where is decided entirely by LoginStorage.
 */
package com.alibaba.wireless.user.security;

import com.alibaba.wireless.user.LoginStorage;

public class DynamicSensitiveDataStore {
	/**
	 * Created lazily on the first getInstance call and then reused for the rest of the process.
	 */
	private static DynamicSensitiveDataStore instance;
	private LoginStorage storage;

	/**
	 * The storage reference is captured once, so later results of LoginStorage.getInstance() are
	 * not picked up by this wrapper.
	 */
	private DynamicSensitiveDataStore() {
		storage = LoginStorage.getInstance();
	}

	/**
	 * Synchronized on the class so that concurrent first calls cannot both see null and build two
	 * wrappers.
	 */
	public synchronized static DynamicSensitiveDataStore getInstance() {
		if (instance == null) {
			instance = new DynamicSensitiveDataStore();
		}
		return instance;
	}

	/**
	 * Clearing is delegated as a whole, so which fields are erased depends on LoginStorage, not on
	 * this class.
	 */
	public void clearStore() {
		storage.clearStore();
	}

	public String getMobile() {
		return storage.getMobile();
	}

	public void setMobile(String mobile) {
		storage.setMobile(mobile);
	}

	public String getEmail() {
		return storage.getEmail();
	}

	public void setEmail(String email) {
		storage.setEmail(email);
	}

	public String getUserName() {
		return storage.getUserName();
	}

	public void setUserName(String userName) {
		storage.setUserName(userName);
	}

	/**
	 * The accessors from here on pass values through unchanged, null included, with no validation
	 * or caching.
	 */
	public String getSid() {
		return storage.getSid();
	}

	public String getEcode() {
		return storage.getEcode();
	}

	public void setEcode(String ecode) {
		storage.setEcode(ecode);
	}

	public void setSid(String sid) {
		storage.setSid(sid);
	}

	public String getSsoToken() {
		return storage.getSsoToken();
	}

	public void setSsoToken(String ssoToken) {
		storage.setSsoToken(ssoToken);
	}

	public String getToken() {
		return storage.getToken();
	}

	public void setToken(String token) {
		storage.setToken(token);
	}

	public String getUserId() {
		return storage.getUserId();
	}

	public void setUserId(String userId) {
		storage.setUserId(userId);
	}

	public String getMemberId() {
		return storage.getMemberId();
	}

	public void setMemberId(String memberId) {
		storage.setMemberId(memberId);
	}

	public String getLoginId() {
		return storage.getLoginId();
	}

	public void setLoginId(String loginId) {
		storage.setLoginId(loginId);
	}

	public String getNick() {
		return storage.getNick();
	}

	public void setNick(String nick) {
		storage.setNick(nick);
	}

	public String getCompany() {
		return storage.getCompany();
	}

	public void setCompany(String company) {
		storage.setCompany(company);
	}

	public String getSex() {
		return storage.getSex();
	}

	public void setSex(String sex) {
		storage.setSex(sex);
	}

	public String getGenerateImei() {
		return storage.getGenerateImei();
	}

	public void setGenerateImei(String imei) {
		storage.setGenerateImei(imei);
	}

	public String getGenerateImsi() {
		return storage.getGenerateImsi();
	}

	public void setGenerateImsi(String imsi) {
		storage.setGenerateImsi(imsi);
	}
}
