package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;

/**
 * Conversation with a shop: the main account and its sub accounts merged into one; messages go
 * to whichever account last wrote.
 */
public class ShopConversation extends P2PConversation implements IShopConversation {

    public ShopConversation(Account wxContext, IConversation.IConversationListListener listener,
                            ConversationModel model, Context context) {
        super(wxContext, listener, model, context);
        checkTargetId();
    }

    /** Sends to the account that wrote last, when it is one of the merged ones. */
    @Override
    public void checkTargetId() {
        String latest = mConversationModel.getLatestAuthorId();
        String[] ids = mConversationModel.getContactLids();
        if (latest != null && ids != null) {
            for (String id : ids) {
                if (latest.equals(id)) {
                    setTargetId(latest);
                    return;
                }
            }
        }
    }

    @Override
    public void setTargetId(String targetId) {
        super.setTargetId(targetId);
    }
}
