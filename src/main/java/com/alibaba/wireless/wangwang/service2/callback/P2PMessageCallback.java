/*
 * Handles one-to-one messages pushed by the IM SDK. Each message goes to MessageService as
 * received, and a system notification is shown when someone else wrote it and notifications are
 * not switched off.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.List;

public class P2PMessageCallback implements IYWP2PPushListener {

    /**
     * 消息推送到达
     */
    @Override
    public void onPushMessage(IYWContact contact, List<YWMessage> msgList) {
        if (CollectionUtil.isEmpty(msgList)) {
            return;
        }
        for (YWMessage ywMessage : msgList) {
            // If anonymous messages are not accepted, an anonymous author ends the whole batch
            // through return, so later messages in the list, anonymous or not, are not handled
            // either.
            if (ywMessage.getAuthorId().startsWith("cnanony")) {
                if (!WXAliContext.getInstance().isReceiveAnonym()) {
                    return;
                }
            }
            // Items that are not a Message are skipped.
            if (ywMessage instanceof Message) {
                final Message message = (Message) ywMessage;
                MessageService.getInstance().notifyMessageReceived(message, 1);

                // The user's own messages still reach MessageService but raise no notification.
                if (!WXAliContext.isCurrentUserId(message.getAuthorId())) {
                    Boolean shutUp = WXAliUtil.getHasOff(AppUtil.getApplication());
                    if (!shutUp) {
                        WXNotifyMessage.getInstance().notifyWXMessage(AppUtil.getApplication(), message);
                    }
                }
            }
        }
    }
}
