/*
 * One link in a chain of message handlers: each link handles a MessageContext and points to the
 * next link.
 */
package com.alibaba.wireless.msg;

import com.alibaba.wireless.msg.model.MessageContext;

public interface IMessagePipeline {
    // 处理消息
    boolean handleMessage(MessageContext context);
    // 添加下一个消息管道
    IMessagePipeline addNextMessagePipeline(IMessagePipeline newPipeline);
    // 获取下一个消息管道
    IMessagePipeline nextMessagePipeline();
}
