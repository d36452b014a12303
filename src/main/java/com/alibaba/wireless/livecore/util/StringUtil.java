package com.alibaba.wireless.livecore.util;

/**
 * Text helpers of the live room.
 */
public class StringUtil {

    /**
     * A viewer's nick as others see it: first and last characters kept, the middle masked
     * ("alice" -> "a***e"); one or two characters get "*" added after the first.
     */
    public static String hideNick(String nick) {
        if (nick == null || nick.length() == 0) {
            return nick;
        }
        if (nick.length() <= 2) {
            return nick.charAt(0) + "*";
        }
        return nick.charAt(0) + "***" + nick.charAt(nick.length() - 1);
    }
}
