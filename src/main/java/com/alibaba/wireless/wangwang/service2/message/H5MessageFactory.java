/*
 * Builds an outgoing card message in memory: it gets a fresh id, the given conversation, the
 * signed-in user as author and the current server time, and its content is the card's JSON.
 */
package com.alibaba.wireless.wangwang.service2.message;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the IM message of an H5 card: sub type 65 (template), content the URL-encoded JSON of the card.
 */
public class H5MessageFactory {

    public static final int H5_SUB_TYPE = 65;

    public static Message createH5Message(String conversationId, H5Model model, boolean isTribe) {
        Message message = new Message();
        message.setSubType(H5_SUB_TYPE);
        message.setMsgId(WXUtil.getUUID());
        message.setConversationId(conversationId);
        message.setAuthorId(WXAliContext.getPrefixUserId());
        // The server time is divided by 1000, so the message time is in whole seconds; for
        // example, 12,345 becomes 12.
        message.setTime(TimeStampManager.getServerTime() / 1000);
        // A null model yields an empty JSON object rather than a failure.
        String json = model == null ? "{}" : model.toJson();
        try {
            // UTF-8 is always available in Java, so the fallback to the raw JSON is not expected
            // to run.
            message.setContent(URLEncoder.encode(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            message.setContent(json);
        }
        return message;
    }
}
