package com.alibaba.mobileim.conversation;

/**
 * A conversation as the SDK hands it to the app: who it is with, its latest message and unread
 * count, and the loader and sender of its messages.
 */
public abstract class YWConversation {

    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    public abstract YWConversationBody getConversationBody();

    public abstract YWMessageLoader getMessageLoader();

    public abstract YWMessageSender getMessageSender();

    /** Summary of the latest message. */
    public abstract String getLatestContent();

    /** Time of the latest message, in seconds. */
    public abstract long getLatestTime();

    public abstract YWMessage getLastestMessage();

    public abstract String getLatestAuthorId();

    public abstract int getUnreadCount();

    public abstract boolean isTop();

    /** When the conversation was put on top, in seconds. */
    public abstract long getSetTopTime();
}
