package com.alibaba.mobileim.lib.presenter.message;

/**
 * Read receipts of the account's conversations: when the peer last read each conversation.
 */
public interface IMsgReadedHandlerItf {

    /** Time (seconds) up to which the peer of the conversation has read; 0 when unknown. */
    int getReadTimeStamp(String conversationId);
}
