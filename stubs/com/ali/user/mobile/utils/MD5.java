// Stand-in for the sign-in SDK (not served): hex MD5 of a text (empty text for null).
package com.ali.user.mobile.utils;

import java.security.MessageDigest;

public class MD5 {
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
