/*
 * Static AES helpers that wrap the given bytes as a raw key and run a javax.crypto Cipher with the
 * caller's transformation string; a null or empty key, or null input data, returns null rather
 * than throwing.
 */
package com.alibaba.wxlib.cipher;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密/解密
 */
class AESHelper {


	/**
	 * 加密明文
	 */
	public static byte[] _encrypt(byte[] seed, byte[] cleartext, String transformation) throws Exception {
		if(seed==null || seed.length == 0)
			return null;
		if(cleartext==null){
			return null;
		}
		
		// SecretKeySpec does not check the length; Cipher.init throws for keys other than 16, 24
		// or 32 bytes, and that exception, like any doFinal failure, reaches the caller.
		SecretKeySpec skeySpec = new SecretKeySpec(seed, "AES");
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(cleartext);
	}

	/**
	 * 解密
	 */
	public static byte[] _decrypt(byte[] rawKeyData, byte[] encrypted, String transformation) throws Exception {
		if (rawKeyData == null || rawKeyData.length == 0 || encrypted == null) {
			return null;
		}
		SecretKeySpec skeySpec = new SecretKeySpec(rawKeyData, "AES");
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		return cipher.doFinal(encrypted);
	}

	public static byte[] encrypt(byte[] seed, byte[] cleartext, String transformation) throws Exception {
		return _encrypt(seed, cleartext, transformation);
	}

	public static byte[] decrypt(byte[] rawKeyData, byte[] encrypted, String transformation) throws Exception {
		return _decrypt(rawKeyData, encrypted, transformation);
	}
}
