/*
 * Plain holder for one supplier message, read and written only through its getters and setters.
 */
package com.alibaba.wireless.wangwang.ui2.push.model;

/**
 * One message of a supplier: id, title, text, link and publish time.
 */
public class BuesinessDetailModel {
    /**
     * The long fields id and publishTime read 0 until set, and the strings read null.
     */
    private long id;
    private String messageTitle;
    private String messageInfo;
    private String feedUrl;
    /**
     * The unit of publishTime is not fixed by this class; it is stored and returned unchanged.
     */
    private long publishTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
