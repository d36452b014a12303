/*
 * Event for conversation-list changes holding a single shouldMonitor flag, false by default, set
 * only by the boolean constructor and never changed afterwards.
 */
package com.alibaba.wireless.wangwang.service2.event;

/**
 * 会话列表数量变化的通知
 *
 */
public class ConversationChangeEvent {
    private boolean shouldMonitor = false;

    public ConversationChangeEvent() {
        this.shouldMonitor = false;
    }

    public ConversationChangeEvent(boolean shouldMonitor) {
        this.shouldMonitor = shouldMonitor;
    }

    public boolean shouldMonitor() {
        return shouldMonitor;
    }

}
