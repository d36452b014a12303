package com.alibaba.wireless.msg.messagev2.basemodel;

/**
 * A message channel of the message center: its id, name, icon and the channel it belongs to (null at the root).
 */
public class ChannelModel {
    private String channelId;
    private String channelName;
    private String iconUrl;
    private String parentId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
