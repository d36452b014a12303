package com.alibaba.mobileim.conversation;

/**
 * Told when the unread count of a conversation, or the total, changes.
 */
public interface IYWConversationUnreadChangeListener {

    void onUnreadChange();
}
