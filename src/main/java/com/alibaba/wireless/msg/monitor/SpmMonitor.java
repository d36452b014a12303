/*
 * Each call with a message sends a single "message_notify_show" tracking event; a null message
 * sends nothing.
 */
package com.alibaba.wireless.msg.monitor;

import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

/**
 * Reports shown notifications to user tracking with the message's channel and id.
 */
public class SpmMonitor {

    public static void traceSpmMessageNotify(SystemMessage message) {
        if (message == null) {
            return;
        }
        HashMap<String, String> args = new HashMap<String, String>();
        // String.valueOf turns each id into text whatever its type, and a null id becomes the text
        // "null".
        args.put("channelId", String.valueOf(message.getChannelId()));
        args.put("messageId", String.valueOf(message.getMessageId()));
        UTLog.customEvent("message_notify_show", args);
    }
}
