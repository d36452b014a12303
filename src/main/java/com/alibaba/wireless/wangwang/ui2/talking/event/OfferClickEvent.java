/*
 * Marks a tap on an offer message by its type alone; the constructor only passes the model to
 * BaseClickEvent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * 报价的点击事件
 */
public class OfferClickEvent extends BaseClickEvent{
    public OfferClickEvent(TalkingMessageModel messageModel) {
        super(messageModel);
    }
}
