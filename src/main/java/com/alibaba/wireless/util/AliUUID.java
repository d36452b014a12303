/*
 * Builds a device identifier by joining the trimmed MAC address, IMEI and IMSI, then hex-encoding
 * their MD5 digest. The first getDeviceUUID call reads the three values and caches the instance.
 * Later calls reuse that instance and recompute the same digest.
 */
package com.alibaba.wireless.util;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取设备的唯一标识信息，原理采用MAC地址，IMEI，IMSI
 */
public final class AliUUID {

	private static AliUUID	instance	= null;

	private AliUUID(String localMacAddress, String imei, String imsi) {
		mMac = localMacAddress;
		mImei = imei;
		mImsi = imsi;
	}

	public static final synchronized String getDeviceUUID(Context context) {

		// The method is synchronized on the class, so concurrent first calls create only one
		// instance.
		if (instance != null) {
			return instance.toString();
		}

		String mac = PhoneInfo.getLocalMacAddress(context);
		String imei  = PhoneInfo.getImei(context);
		String imsi  = PhoneInfo.getImsi(context);

		instance = new AliUUID(mac, imei, imsi);
		return instance.toString();
	}

	private String	mMac;
	private String	mImei;
	private String	mImsi;

	@Override
	public String toString() {
		String result = "";
		MessageDigest md5 = getMD5();
		// Returns an empty string when no MD5 implementation is available.
		if (md5 == null) {
			return result;
		}
		String input = getOriginString();
		md5.update(input.getBytes());
		byte[] bytes = md5.digest();

		StringBuffer hecStr = new StringBuffer();
		int sz = bytes.length;
		int v;
		for (int i = 0; i < sz; i++) {
			// Masking gives 0..255, and values below 16 get a leading zero so each byte is exactly
			// two hex digits; e.g. 0x0A becomes "0a", and the 16-byte digest gives 32 characters.
			v = bytes[i] & 0xFF;
			if (v < 16) {
				hecStr.append('0');
			}
			hecStr.append(Integer.toHexString(v));
		}

		result = hecStr.toString();
		return result;
	}

	private String getOriginString() {
		StringBuffer originSb = new StringBuffer();
		mMac = (mMac == null) ? "" : mMac.trim();
		mImei = (mImei == null) ? "" : mImei.trim();
		mImsi = (mImsi == null) ? "" : mImsi.trim();

		originSb.append(mMac);
		originSb.append(mImei);
		originSb.append(mImsi);
		String result = originSb.toString();
		return result;
	}

	private MessageDigest getMD5() {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {

		}
		return md5;
	}
}
