package com.alibaba.wxlib.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Base64 text coding of the IM protocol. A long user id (site prefix + name, e.g. "cntaobao" +
 * nick) goes on the wire as it is while it is plain ASCII; an id with other characters goes as
 * "u" + Base64 of its UTF-8 bytes. fetchDecodeLongUserId reverses that and passes every other id
 * through unchanged, so decode(encode(id)) == id for every id.
 */
public class Base64Util {
    private static final String ENCODED_PREFIX = "u";

    /**
     * Base64 (no line wraps) of the UTF-8 bytes of the text; null stays null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The UTF-8 text of a Base64 string; text that is no Base64 of UTF-8 is returned as it is.
     */
    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String decoded = strictDecode(text);
        return decoded == null ? text : decoded;
    }

    public static String fetchEcodeLongUserId(String longUserId) {
        if (TextUtils.isEmpty(longUserId) || isAscii(longUserId)) {
            return longUserId;
        }
        return ENCODED_PREFIX + encode(longUserId);
    }

    public static String fetchDecodeLongUserId(String wireUserId) {
        if (TextUtils.isEmpty(wireUserId) || !wireUserId.startsWith(ENCODED_PREFIX)
                || wireUserId.length() == ENCODED_PREFIX.length()) {
            return wireUserId;
        }
        String body = wireUserId.substring(ENCODED_PREFIX.length());
        String decoded = strictDecode(body);
        // Only what fetchEcodeLongUserId makes is decoded: non-ASCII text whose encoding is
        // exactly this body. "user1" and the like stay as they are.
        if (decoded == null || isAscii(decoded) || !body.equals(encode(decoded))) {
            return wireUserId;
        }
        return decoded;
    }

    private static String strictDecode(String text) {
        byte[] bytes;
        try {
            bytes = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        try {
            CharBuffer chars = decoder.decode(ByteBuffer.wrap(bytes));
            return chars.toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    private static boolean isAscii(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0x7f) {
                return false;
            }
        }
        return true;
    }
}
