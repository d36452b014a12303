/*
 * Creates the cloud history managers. The two-argument call gives the account-level
 * CloudMessageManager, which keeps the cloud sync setting and password. The other calls give a
 * manager tied to one conversation, either for its history or for its at-messages.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import android.content.Context;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.callback.ICloudAtMessageManager;

/**
 * Makes the history managers of the account and of its conversations.
 */
public class CloudManagerFactory {

    public static ICloudMessageManager createCloudMessageManager(Context context, Account account) {
        return new CloudMessageManager(context, account);
    }

    /**
     * The count is passed on unchanged. The CloudMessageManager constructor replaces a zero or
     * negative count with 20.
     */
    public static ICloudMessageManager createCloudMessageManager(String conversationId, Context context,
                                                                 Account account, YWConversationType type,
                                                                 long tribeId, String ctxId, int count) {
        return new CloudMessageManager(conversationId, context, account, type, tribeId, count);
    }

    public static ICloudAtMessageManager createCloudAtMessageManager(String conversationId, Context context,
                                                                     Account account, YWConversationType type,
                                                                     long tribeId, int count) {
        return new CloudAtMessageManager(conversationId, context, account, type, tribeId, count);
    }
}
