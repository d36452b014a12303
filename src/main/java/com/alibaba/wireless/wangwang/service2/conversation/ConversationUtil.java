/*
 * Classifies a conversation ID as a group chat by its "tribe" prefix or by the whole ID being a
 * number.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import android.text.TextUtils;

/**
 * 会话帮助类
 */
public class ConversationUtil {
    /**
     * 以"tribe"开头或整体为数字的会话ID视为群会话
     */
    public static boolean isTribeConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        if (conversationId.startsWith("tribe")) {
            return true;
        }
        // Any string Long.parseLong accepts counts, so "123" and "-5" are groups, while "abc" or a
        // value beyond the long range lands in the catch and yields false.
        try {
            Long.parseLong(conversationId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
