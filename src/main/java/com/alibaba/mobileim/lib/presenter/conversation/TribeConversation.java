package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;

/**
 * Conversation of a tribe ("tribe" + tribe id): messages go to the tribe.
 */
public class TribeConversation extends Conversation implements ITribeConversation {

    /**
     * Tribe conversation whose tribe details come from the account's tribe manager on every call,
     * so the name, blocked state and body reflect the current tribe data. Sending goes through the
     * message presenter's tribe chunk path, addressed by the tribe id held in the conversation
     * model.
     */
    public TribeConversation(Account wxAccount, IConversation.IConversationListListener listener,
                             ConversationModel model, Context context) {
        super(wxAccount, listener, model, context);
    }

    @Override
    public long getTribeId() {
        return mConversationModel.getTribeId();
    }

    private ITribe getTribe() {
        ITribeManager tribeManager = mWxAccount.getTribeManager();
        // Returns null while the account has no tribe manager or the tribe is not loaded. Callers
        // fall back in that case.
        return tribeManager == null ? null : tribeManager.getSingleTribe(getTribeId());
    }

    @Override
    public boolean isTribeBlocked() {
        ITribe tribe = getTribe();
        // The tribe counts as blocked only when it is loaded and its receive type is TYPE_REJ. An
        // unknown tribe counts as not blocked.
        return tribe != null && tribe.getMsgRecType() == ITribe.TYPE_REJ;
    }

    @Override
    public String getConversationName() {
        ITribe tribe = getTribe();
        if (tribe != null && tribe.getTribeName() != null) {
            // The tribe's own name wins. Without a loaded tribe or name, the base conversation
            // name is used.
            return tribe.getTribeName();
        }
        return super.getConversationName();
    }

    @Override
    public YWConversationBody getConversationBody() {
        return new YWTribeConversationBody() {
            @Override
            public YWTribe getTribe() {
                // The tribe is looked up when the body is asked, not when the body is created.
                return TribeConversation.this.getTribe();
            }
        };
    }

    @Override
    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
        super.sendMessage(message, timeout, callback);
        // After the base class step, the message goes to the tribe by id. The result reaches the
        // caller's callback through SendMsgCallback.
        mMessagePresenter.sendTribeChunkMessage(mWxAccount.getWXContext(), getTribeId(), message, timeout,
                new SendMsgCallback(message, callback));
    }
}
