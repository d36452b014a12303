package com.alibaba.mobileim.conversation;

/**
 * What a conversation is with: a contact, a tribe or a custom identity.
 */
public class YWConversationBody {
}
