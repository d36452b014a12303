/*
 * Marks a tap on a message's resend control by its type alone; the model goes unchanged to
 * BaseClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * 重发点击事件
 */
public class ResendClickEvent extends BaseClickEvent {
    public ResendClickEvent(TalkingMessageModel messageModel) {
        super(messageModel);
    }
}
