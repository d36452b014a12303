package com.alibaba.wireless.wangwang.service2.helper;

import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;

/**
 * Unread counts of the chat: messages of conversations that remind (normal), of conversations shown only with a
 * dot (point), friend requests, and one conversation's.
 */
public class MessageCountHelper {

    private static final MessageCountHelper sInstance = new MessageCountHelper();

    public static MessageCountHelper getInstance() {
        return sInstance;
    }

    public int getWWNormalUnreadMsgNum() {
        return WWServiceManager.getConversationService().getNormalUnread();
    }

    public int getWWPointUnreadMsgNum() {
        return WWServiceManager.getConversationService().getPointUnread();
    }

    public int getWWAddContactUnreadMsgNum() {
        return WWServiceManager.getSysConversationService().getFriendReqCount();
    }

    public int getUnreadMsgCountByUserId(String conversationId) {
        ConversationModel model = WWServiceManager.getConversationService().getConversationById(conversationId);
        return model == null ? 0 : model.getUnReadCount();
    }
}
