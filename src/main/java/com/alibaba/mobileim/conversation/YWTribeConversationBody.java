package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/**
 * Body of a tribe conversation.
 */
public abstract class YWTribeConversationBody extends YWConversationBody {

    public abstract YWTribe getTribe();
}
