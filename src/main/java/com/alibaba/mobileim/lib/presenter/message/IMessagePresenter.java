package com.alibaba.mobileim.lib.presenter.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Sends the messages of a conversation over the channel.
 */
public interface IMessagePresenter {

    /** Listener of a message list. */
    interface IMessageListener {

        /** The list changed (loaded, removed, state). */
        void onItemChanged();

        /** @return true when the listener shows the new message to the user right away */
        boolean onItemComing();

        /** A message of the list was updated. */
        void onItemUpdated();
    }

    void sendP2PChunkMessage(EgoAccount account, String targetId, YWMessage message, long timeout, IWxCallback callback);

    void sendTribeChunkMessage(EgoAccount account, long tribeId, YWMessage message, long timeout, IWxCallback callback);

    void sendAutoReplyRsp(EgoAccount account, YWMessage message, long timeout, IWxCallback callback);
}
