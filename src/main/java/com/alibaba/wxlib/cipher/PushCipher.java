/*
 * Crypto callbacks for the native bridge: RSA-encrypts an AES key with a Base64 X.509 public key,
 * and AES-encrypts or decrypts content through AESHelper. The three byte-array methods catch every
 * exception, print its stack trace and return null, so null is their only failure signal.
 */
package com.alibaba.wxlib.cipher;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class PushCipher {

	public static PublicKey getPublicKey(String server) throws Exception {
		// Flag 0 is Base64.DEFAULT; the decoded bytes must be a DER-encoded SubjectPublicKeyInfo,
		// which is what X509EncodedKeySpec expects.
		byte[] decodeKey = Base64.decode(server, 0);
		X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(decodeKey);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey pubKey = keyFactory.generatePublic(bobPubKeySpec);
		return pubKey;
	};

	/**
	 * 获得RSA加密后的AES秘钥
	 */
	public static byte[] getRSAEncryptKey(byte[] aesKey, String server) {
		try {
			// PKCS#1 v1.5 padding caps the input at the modulus size minus 11 bytes, e.g. 256 - 11
			// = 245 bytes for a 2048-bit key.
			Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
			PublicKey pubKey = getPublicKey(server);
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			byte[] result = cipher.doFinal(aesKey);
			return result;
		
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}

	public static byte[] encodeString(byte[] aesKey, byte[] content, String transformation) {
		try {
			return AESHelper.encrypt(aesKey, content, transformation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decodeString(byte[] aesKey, byte[] content, String transformation) {
		try {
			return AESHelper.decrypt(aesKey, content, transformation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
