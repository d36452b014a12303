package com.alibaba.mobileim.conversation;

/**
 * Body of a custom conversation: the identity the app gave it and its extra data.
 */
public abstract class YWCustomConversationBody extends YWConversationBody {

    public abstract String getIdentity();

    public abstract String getExtraData();
}
