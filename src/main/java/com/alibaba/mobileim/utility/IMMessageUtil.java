package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.message.IMsg;

import java.util.Map;

/**
 * Checks of received messages that decide whether the app is told and notified.
 */
public class IMMessageUtil {

    /** Flag of custom messages passed through without being shown (see Message.TRANSPARENT_FLAG). */
    private static final String TRANSPARENT_FLAG = "cstmMsgTrans";
    private static final String PRIVATE_IMAGE_FLAG = "privateImage";

    /** A custom message (sub type 66 or 17) marked transparent. */
    public static boolean isTransParentMessage(IMsg msg) {
        if (msg == null || (msg.getSubType() != 66 && msg.getSubType() != 17)) {
            return false;
        }
        Map<String, String> ex = msg.getMsgExInfo();
        return ex != null && "1".equals(ex.get(TRANSPARENT_FLAG));
    }

    /** An image message that may only be seen once (marked in its extra info). */
    public static boolean isPrivateImageMessage(IMsg msg) {
        if (msg == null) {
            return false;
        }
        Map<String, String> ex = msg.getMsgExInfo();
        return ex != null && "1".equals(ex.get(PRIVATE_IMAGE_FLAG));
    }

    /**
     * Whether a received message still needs a notification: it came after the conversation was
     * last read (clearTime, seconds) and was not written by the account itself.
     */
    public static boolean isNotify(IMsg msg, long clearTime, String longLoginUserId) {
        if (msg == null) {
            return false;
        }
        if (!TextUtils.isEmpty(longLoginUserId) && TextUtils.equals(msg.getAuthorId(), longLoginUserId)) {
            return false;
        }
        return msg.getTime() > clearTime;
    }
}
