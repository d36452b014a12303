/*
 * Remembers for the life of the process which conversation ids were marked as synced, in a static
 * synchronized set. Marking the same id twice keeps one entry, and clear forgets them all.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Conversations whose history was synced in one batch in this process.
 */
public class AutoSyncInfo {

    private static final Set<String> sSynced = Collections.synchronizedSet(new HashSet<String>());

    public static boolean getAutoSyncSuccess(String conversationId) {
        return sSynced.contains(conversationId);
    }

    public static void setAutoSyncSuccess(String conversationId) {
        sSynced.add(conversationId);
    }

    public static void clear() {
        sSynced.clear();
    }
}
