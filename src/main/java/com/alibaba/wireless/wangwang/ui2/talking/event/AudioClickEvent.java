/*
 * Marks a tap on an audio message by its type alone; the constructor only passes the message model
 * to BaseClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * 音频点击事件
 */
public class AudioClickEvent extends BaseClickEvent{
    public AudioClickEvent(TalkingMessageModel messageModel) {
        super(messageModel);
    }
}
