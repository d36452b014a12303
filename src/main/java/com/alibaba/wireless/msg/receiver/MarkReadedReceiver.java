package com.alibaba.wireless.msg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.wangwang.service2.WWServiceManager;

/**
 * Receives the broadcast that MessageActivity sends when a channel is opened
 * (com.alibaba.wireless.intent.action.markReaded, extra "mChannelId"): the channel's conversation is marked read,
 * which clears its unread count on the chat home and tells the server.
 */
public class MarkReadedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String channelId = intent.getStringExtra("mChannelId");
        if (!TextUtils.isEmpty(channelId)) {
            WWServiceManager.getConversationService().markReaded(channelId);
        }
    }
}
