package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Sends messages in a conversation.
 */
public interface YWMessageSender {

    /**
     * @param timeout seconds
     */
    void sendMessage(YWMessage message, long timeout, IWxCallback callback);
}
