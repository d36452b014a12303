/*
 * Event carrying one shouldMonitor flag, false unless set through the boolean constructor and
 * unchangeable after construction.
 */
package com.alibaba.wireless.wangwang.service2.event;

/**
 * 联系人列表数量变化的通知
 *
 */
public class ContactChangeEvent {
    private boolean shouldMonitor = false;

    public ContactChangeEvent() {
        this.shouldMonitor = false;
    }

    public ContactChangeEvent(boolean shouldMonitor) {
        this.shouldMonitor = shouldMonitor;
    }

    public boolean shouldMonitor() {
        return shouldMonitor;
    }
}
