/*
 * Marks a long press on a message by its type alone; the model goes unchanged to BaseClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * 长按事件
 */
public class LongClickEvent extends BaseClickEvent{
    public LongClickEvent(TalkingMessageModel messageModel) {
        super(messageModel);
    }
}
