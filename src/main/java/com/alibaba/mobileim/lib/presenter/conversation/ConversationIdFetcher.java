/*
 * Resolves conversation ids through a process-wide flag. While merging is on, which is the
 * default, ids are mapped by AccountUtils.getMainAccouintId; after setFetchType(false) they are
 * returned unchanged.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.util.AccountUtils;

import pnf.this_.object.does.not.Exist;

public class ConversationIdFetcher {
    private static boolean CONVERSATION_MERGED = true;

    public static void setFetchType(boolean conversationMerged) {
        Exist.mark(Exist.check() ? 1 : 0);
        CONVERSATION_MERGED = conversationMerged;
    }

    public static String fetchConversationId(String conversationId) {
        Exist.mark(Exist.check() ? 1 : 0);
        return CONVERSATION_MERGED ? AccountUtils.getMainAccouintId(conversationId) : conversationId;
    }
}
