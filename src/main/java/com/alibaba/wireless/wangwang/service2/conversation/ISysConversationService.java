/*
 * Declares access to the friend-request and group-request system conversations, the friend-request
 * unread count, and marking friend requests read.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.mobileim.conversation.YWConversation;

/**
 * 系统会话相关
 *
 */
public interface ISysConversationService {
    public YWConversation getFriendReqConversation();
    public YWConversation getTribeReqConversation();
    public int getFriendReqCount();
    public void markFriendReqReaded();
}
