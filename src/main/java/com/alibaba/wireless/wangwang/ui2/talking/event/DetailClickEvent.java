/*
 * Marks a tap that opens a message's detail by its type alone; the model is passed straight to
 * BaseClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * 详情点击事件
 */
public class DetailClickEvent extends BaseClickEvent {
    public DetailClickEvent(TalkingMessageModel messageModel) {
        super(messageModel);
    }
}
