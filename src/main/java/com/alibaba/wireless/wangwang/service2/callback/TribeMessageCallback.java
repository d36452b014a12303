/*
 * Handles group (tribe) messages pushed by the IM SDK the same way as one-to-one pushes. Each
 * Message goes to MessageService and, when someone else wrote it and notifications are on, is
 * shown as a tribe notification.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.List;

public class TribeMessageCallback implements IYWTribePushListener {

    @Override
    public void onPushMessage(YWTribe tribe, List<YWMessage> messages) {
        if (CollectionUtil.isEmpty(messages)) {
            return;
        }

        // Unlike the one-to-one listener, there is no anonymous-author check here; items that are
        // not a Message are skipped.
        for (YWMessage ywMessage : messages) {
            if (ywMessage instanceof Message) {
                final Message message = (Message) ywMessage;
                MessageService.getInstance().notifyMessageReceived(message, 1);

                // Own messages are recorded without a notification.
                if (!WXAliContext.isCurrentUserId(message.getAuthorId())) {
                    Boolean shutUp = WXAliUtil.getHasOff(AppUtil.getApplication());
                    if (!shutUp) {
                        WXNotifyMessage.getInstance().notifyWXTribeMessage(AppUtil.getApplication(), message);
                    }
                }
            }
        }
    }
}
