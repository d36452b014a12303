/*
 * Static helpers that store and read strings and longs through a security data store, trying
 * DynamicDataStore first and the SecurityGuardManager component second. getStore1 returns null as
 * written, so every call goes to the component from getStore2. Any Throwable is swallowed, and the
 * call reports a default value instead.
 */
package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.securityjni.DynamicDataStore;

public class WXSecurityStoreWrapper {

	private static final String TAG = "WXSecurityStoreWrapper";

	/**
	 * Returns true only when one of the stores accepted the value; false if both are unavailable
	 * or the write throws.
	 */
	public static boolean putString(String key, String value) {
		boolean res = false;
		try {
			DynamicDataStore dynamicDataStore = getStore1();
			if (dynamicDataStore != null) {
				dynamicDataStore.putString(key, value);
				WxLog.i(TAG, "putString use store1");
				res = true;
			} else {
				IDynamicDataStoreComponent dynamicDataStoreComp = getStore2();
				if (dynamicDataStoreComp != null) {
					dynamicDataStoreComp.putString(key, value);
					WxLog.i(TAG, "putString use store2");
					res = true;
				}
			}
		} catch (Throwable e) {
		}

		return res;
	}

	/**
	 * Same fallback and result as putString, for a long value.
	 */
	public static boolean putLong(String key, long value) {
		boolean res = false;
		try {
			DynamicDataStore dynamicDataStore = getStore1();
			if (dynamicDataStore != null) {
				dynamicDataStore.putLong(key, value);
				WxLog.i(TAG, "putLong use store1");
				res = true;
			} else {
				IDynamicDataStoreComponent dynamicDataStoreComp = getStore2();
				if (dynamicDataStoreComp != null) {
					dynamicDataStoreComp.putLong(key, value);
					WxLog.i(TAG, "putLong use store2");

					res = true;
				}
			}
		} catch (Throwable e) {
		}

		return res;
	}

	/**
	 * Returns an empty string when neither store is available or the read throws; otherwise
	 * whatever the store returns for the key.
	 */
	public static String getString(String key) {
		String res = "";
		try {
			DynamicDataStore dynamicDataStore = getStore1();
			if (dynamicDataStore != null) {
				WxLog.i(TAG, "getString use store1");
				res = dynamicDataStore.getString(key);
			} else {
				IDynamicDataStoreComponent dynamicDataStoreComp = getStore2();
				if (dynamicDataStoreComp != null) {
					WxLog.i(TAG, "getString use store1");
					res = dynamicDataStoreComp.getString(key);
				}
			}
		} catch (Throwable e) {
		}
		return res;
	}

	/**
	 * Returns 0 when neither store is available or the read throws, so a failure cannot be told
	 * apart from a stored 0.
	 */
	public static long getLong(String key) {
		long res = 0;
		try {
			DynamicDataStore dynamicDataStore = getStore1();
			if (dynamicDataStore != null) {
				WxLog.i(TAG, "getLong use store1");
				res = dynamicDataStore.getLong(key);
			} else {
				IDynamicDataStoreComponent dynamicDataStoreComp = getStore2();
				if (dynamicDataStoreComp != null) {
					WxLog.i(TAG, "getLong use store1");
					res = dynamicDataStoreComp.getLong(key);
				}
			}
		} catch (Throwable e) {
		}
		return res;
	}

	private static DynamicDataStore getStore1() {
		DynamicDataStore result = null;
		return result;
	}

	/**
	 * Looks up the component through SecurityGuardManager bound to IMChannel's application;
	 * returns null and logs a warning if the manager is null or the lookup throws.
	 */
	private static IDynamicDataStoreComponent getStore2() {
		IDynamicDataStoreComponent result = null;
		try {
			SecurityGuardManager securityGuardManager = SecurityGuardManager
					.getInstance(IMChannel.getApplication());
			if (securityGuardManager != null) {
				result = securityGuardManager
						.getDynamicDataStoreComp();
			} else {
				WxLog.w(TAG, "getStore2 dynamicDataStore is null");
			}
		} catch (Throwable e) {
			WxLog.w(TAG, "getStore2 exception=" + e.getMessage());
		}
		return result;
	}
}
