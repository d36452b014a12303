package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * A tap on a chat row, posted on the event bus with the row's model; the subclass tells which tap.
 */
public class BaseClickEvent {
    private final TalkingMessageModel talkingMessageModel;

    public BaseClickEvent(TalkingMessageModel messageModel) {
        this.talkingMessageModel = messageModel;
    }

    public TalkingMessageModel getTalkingMessageModel() {
        return talkingMessageModel;
    }
}
