package com.alibaba.wireless.wangwang.sysmsg.model;

import com.alibaba.wireless.msg.model.SystemMessage;

/**
 * The latest system message of a message channel as a conversation: with its unread count, how the count shows
 * (number or point) and when it was pinned (0: not pinned).
 */
public class ChannelMessage extends SystemMessage {
    private int unreadCount;
    private String displayMode;
    private long top;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public long getTop() {
        return top;
    }

    public void setTop(long top) {
        this.top = top;
    }
}
