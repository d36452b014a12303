/*
 * Marks a forward action on a message by its type alone; the constructor only hands the model to
 * BaseClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * 转发点击事件
 */
public class ForwardEvent extends BaseClickEvent {
    public ForwardEvent(TalkingMessageModel messageModel) {
        super(messageModel);
    }
}
