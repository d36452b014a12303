/*
 * Plain holder of the values to set on a custom conversation. Each field is read and written only
 * through its getter and setter with no checks, so null strings and a zero time or count stay
 * exactly as set.
 */
package com.alibaba.mobileim.conversation;

/**
 * What to set on a custom conversation (made if missing): its identity, summary, time
 * (milliseconds), unread count and extra data.
 */
public class YWCustomConversationUpdateModel {

    private String identity;
    private String content;
    /**
     * Milliseconds, unlike YWConversation.getLatestTime, which is in seconds; the spelling
     * "lastest" matches its getter and setter.
     */
    private long lastestTime;
    /**
     * Not range-checked here; a negative count is stored as given.
     */
    private int unreadCount;
    private String extraData;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLastestTime() {
        return lastestTime;
    }

    public void setLastestTime(long lastestTime) {
        this.lastestTime = lastestTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
