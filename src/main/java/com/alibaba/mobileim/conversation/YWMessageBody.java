package com.alibaba.mobileim.conversation;

/**
 * Body of a message: its content, the summary shown in lists, and extra data the app attaches.
 */
public class YWMessageBody {

    private String content;
    private String summary;
    private Object extraData;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
