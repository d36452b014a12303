/*
 * Forms a singly linked chain of message stages in which each stage holds at most one successor.
 * By default handleMessage forwards to the successor, or returns true at the end of the chain.
 */
package com.alibaba.wireless.msg.pipeline;

import com.alibaba.wireless.msg.IMessagePipeline;
import com.alibaba.wireless.msg.model.MessageContext;

public abstract class BasePipeline implements IMessagePipeline {

    private IMessagePipeline nextMessagePipeline;

    @Override
    public boolean handleMessage(MessageContext messageContext) {
        return this.nextMessagePipeline != null ? this.nextMessagePipeline.handleMessage(messageContext) : true;
    }

    @Override
    public IMessagePipeline nextMessagePipeline() {
        return this.nextMessagePipeline;
    }

    @Override
    public IMessagePipeline addNextMessagePipeline(IMessagePipeline messagePipeline) {
        // A stage that already has a successor passes the new stage down the chain, so repeated
        // calls on the head append stages at the tail in call order.
        if (this.nextMessagePipeline == null) {
            this.nextMessagePipeline = messagePipeline;
            return messagePipeline;
        } else {
            return this.nextMessagePipeline.addNextMessagePipeline(messagePipeline);
        }
    }
}
