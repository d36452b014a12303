/*
 * Passes each call straight to android.util.Base64, so encoding, decoding and the errors raised on
 * bad input are Android's own.
 */
package com.alibaba.mobileim.channel.util;

/**
 * Base64 of the channel, with the flags of android.util.Base64.
 */
public class Base64 {

    /**
     * These constants hold the Android flag values, so they can be combined with | and passed
     * through unchanged.
     */
    public static final int DEFAULT = android.util.Base64.DEFAULT;
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;
    public static final int URL_SAFE = android.util.Base64.URL_SAFE;

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
