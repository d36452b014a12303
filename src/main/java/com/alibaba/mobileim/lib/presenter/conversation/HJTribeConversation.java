package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;

/**
 * Conversation of a tribe that another app's tribe service keeps (shown through a task, not in
 * the list).
 */
public class HJTribeConversation extends TribeConversation {

    public HJTribeConversation(Account wxAccount, IConversation.IConversationListListener listener,
                               ConversationModel model, Context context) {
        super(wxAccount, listener, model, context);
    }
}
