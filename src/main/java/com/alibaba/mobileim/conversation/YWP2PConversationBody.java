package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Body of a conversation with a contact.
 */
public abstract class YWP2PConversationBody extends YWConversationBody {

    public abstract IYWContact getContact();
}
