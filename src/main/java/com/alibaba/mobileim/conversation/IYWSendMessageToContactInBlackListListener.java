package com.alibaba.mobileim.conversation;

/**
 * Asked before a message goes to a contact in the black list.
 */
public interface IYWSendMessageToContactInBlackListListener {

    /** @return true to send the message anyway */
    boolean sendMessageToContactInBlackList(YWConversation conversation, YWMessage message);
}
