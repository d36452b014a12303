/*
 * Hashes byte arrays with MD5 and renders the 16-byte digest in one of three textual forms: signed
 * decimal bytes joined together, lowercase hex, or Base64. The forms are not interchangeable,
 * because the same input gives a different string from getMD5, getNewMD5 and getMD5ByBase64.
 */
package com.alibaba.wireless.util.security;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static String getMD5(byte[] value) {
        String result;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(value);
            byte[] digest = md5.digest();
            result = getString(digest);
        } catch (Exception e) {
            // On any failure the result is just the input length in decimal; for example, a
            // 16-byte input gives "16".
            result = String.valueOf(value.length);
        }
        return result;
    }

    private static String getString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Each signed byte is appended in decimal with no separator, so bytes 0x0F and 0xF0
            // give "15-16", and a 16-byte digest yields between 16 and 64 characters.
            sb.append(b[i]);
        }
        return sb.toString();
    }

    /** The MD5 digest in lowercase hex, 32 characters; null when MD5 is unavailable. */
    public static String getNewMD5(byte[] value) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(value);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff widens the byte to an int in 0..255, and %02x pads it to two digits, so
                // 0x0F prints as "0f".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** getNewMD5 of the text's UTF-8 bytes; null for null. */
    public static String getNewMD5(String value) {
        if (value == null) {
            return null;
        }
        try {
            return getNewMD5(value.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String getMD5ByBase64(byte[] value) {
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(value);
            byte[] digest = md5.digest();
            // NO_WRAP keeps the 24-character encoding on one line; if MD5 is unavailable, result
            // stays null.
            result = Base64.encodeToString(digest, 0, digest.length, Base64.NO_WRAP);

        } catch (NoSuchAlgorithmException e) {

        }
        return result;
    }
}
