package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Makes conversations: with a contact, or in a tribe.
 */
public abstract class YWConversationCreater {

    /** The conversation with the contact; made (not yet stored) when there is none. */
    public abstract YWConversation createConversationIfNotExist(IYWContact contact);

    public abstract YWConversation createConversationIfNotExist(String userId, String appKey);

    public abstract YWConversation createTribeConversation(long tribeId);
}
