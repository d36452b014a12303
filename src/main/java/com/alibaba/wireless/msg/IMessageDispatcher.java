/*
 * Contract for routing a MessageContext through added pipelines and for notifying registered
 * listeners when a message arrives.
 */
package com.alibaba.wireless.msg;

import com.alibaba.wireless.msg.model.MessageContext;

public interface IMessageDispatcher {
    // 添加一个消息管道
    IMessagePipeline addMessagePipeline(IMessagePipeline messagePipeline);

    // 消息分发
    boolean dispatch(MessageContext context);


    // 监听消息到达消息
    void registerMessageListener(IMessageListener listener);
    // 通知消息到达
    void notifyMessageArrived(MessageContext messageContext);
}
