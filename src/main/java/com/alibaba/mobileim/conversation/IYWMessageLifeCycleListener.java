package com.alibaba.mobileim.conversation;

/**
 * Sees each message before it is sent and after the send ended.
 */
public interface IYWMessageLifeCycleListener {

    /** @return the message to send (the same one, or a changed one) */
    YWMessage onMessageLifeBeforeSend(YWConversation conversation, YWMessage message);

    void onMessageLifeFinishSend(YWMessage message, boolean success);
}
