package com.alibaba.wireless.microsupply.home.component.barrage;

/**
 * One barrage message: its text, the action text beside it, the image, where a tap on it leads and the exposure
 * data logged when it shows.
 */
public class BarrageItemData {

    private String content;

    private String actionDesc;

    private String linkUrl;

    public String imageUrl;

    public String expoData;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
