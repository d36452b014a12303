package com.alibaba.mobileim.lib.presenter.cloud;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

/**
 * Hears the loading of a conversation's history: started, and finished with a result code of
 * ICloudMessageManager and the messages.
 */
public interface AutoCloudChatNotify {

    void onStartAutoSync(IWxCallback callback);

    void onFinishSync(String conversationId, int result, List<YWMessage> messages, IWxCallback callback);
}
