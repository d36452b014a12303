package com.alibaba.mobileim.gingko.model.base;

/**
 * One picture of a multi-picture view: its URL and the URL of its preview.
 */
public class PicViewObject {

    private String picUrl;
    private String picPreViewUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicPreViewUrl() {
        return picPreViewUrl;
    }

    public void setPicPreViewUrl(String picPreViewUrl) {
        this.picPreViewUrl = picPreViewUrl;
    }
}
