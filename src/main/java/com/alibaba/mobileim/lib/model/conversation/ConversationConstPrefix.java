/*
 * Holds conversation id prefixes and fixed ids, with checks that classify a conversation id
 * string. Custom conversations are matched by prefix, and system conversations by exact equality
 * with one of two ids. A null or empty id is never either kind.
 */
package com.alibaba.mobileim.lib.model.conversation;

import android.text.TextUtils;

public class ConversationConstPrefix {
    public static final String TRIBE_CHATTING_ID = "tribe";
    public final static String CUSTOM_CONVERSATION = "custom";  //回话分类前缀标识
    public final static String CUSTOM_VIEW_CONVERSATION = "custom_view_conversation";
    public static final String SYSTEM_FRIEND_REQ = "sysfrdreq"; //加好友系统消息会话id
    public final static String SYSTEM_TRIBE = "sysTribe";
    /**
     * 是否是自定义会话
     */
    public static boolean isCustomConversation(String conversationCode) {
        // For example, "custom123" counts as custom, while "sysTribe1" fails the system check
        // below because that check needs an exact match.
        return !TextUtils.isEmpty(conversationCode) &&
                (conversationCode.startsWith(CUSTOM_CONVERSATION) || conversationCode.startsWith(CUSTOM_VIEW_CONVERSATION));
    }

    /**
     * 是否是系统会话
     */
    public static boolean isSysMsgConversation(String conversationCode){
        return !TextUtils.isEmpty(conversationCode) &&
                (TextUtils.equals(conversationCode, ConversationConstPrefix.SYSTEM_FRIEND_REQ) ||
                TextUtils.equals(conversationCode, ConversationConstPrefix.SYSTEM_TRIBE));
    }

}
