/*
 * Receiver registered through IMessageDispatcher.registerMessageListener to hear of arriving
 * messages.
 */
package com.alibaba.wireless.msg;

import com.alibaba.wireless.msg.model.MessageContext;

public interface IMessageListener {
    /**
     * 消息到达通知
     * @param messageContext
     */
    void onMessageArrive(MessageContext messageContext);
}
