package com.alibaba.mobileim.utility;

import android.content.Intent;

import com.alibaba.mobileim.conversation.YWConversationType;

/**
 * Lets the app open its own chat screen instead of the kit's.
 */
public interface IYWCustomChatActivityListener {

    Intent getCustomChatActivityIntent(String longLoginUserId, String conversationId, YWConversationType type);
}
