/*
 * Marks a tap on an image message by its type alone; the constructor only passes the model to
 * BaseClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * 图片点击事件
 */
public class ImageClickEvent extends BaseClickEvent {
    public ImageClickEvent(TalkingMessageModel messageModel) {
        super(messageModel);
    }
}
