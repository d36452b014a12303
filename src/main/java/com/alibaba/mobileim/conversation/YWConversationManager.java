package com.alibaba.mobileim.conversation;

/**
 * Earlier name of the conversation service; kept for the callers that still use it.
 */
@Deprecated
public abstract class YWConversationManager extends IYWConversationService {
}
