package com.alibaba.mobileim.conversation;

/**
 * Told when the conversation list changes (added, removed, reordered, latest message).
 */
public interface IYWConversationListener {

    void onItemUpdated();
}
