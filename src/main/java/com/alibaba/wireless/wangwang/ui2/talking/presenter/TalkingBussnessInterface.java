package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.message.Message;

/**
 * The chat's work outside the screen: sending a message through the IM SDK, asking for the buyer's trade info.
 */
public interface TalkingBussnessInterface {

    void sendMessage(YWConversation conversation, Message messageModel, boolean retry,
                     TalkingPresenter.SendMessageStateNotify sendMessageStateNotify);

    void requestTradeInfo(String buyerNick, TalkingBussnessImp.IRequstTradeInfoCallback callback);
}
