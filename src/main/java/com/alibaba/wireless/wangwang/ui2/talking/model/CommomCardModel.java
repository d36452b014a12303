/*
 * Holds the four strings of one chat card: its title, body text, button label and the URL behind
 * the button. Any field never set stays null.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A card (title, text, button) shown in a chat.
 */
public class CommomCardModel {
    private String title;
    private String content;
    private String btnName;
    /**
     * Nothing here ties btnUrl to btnName, so either can be set without the other.
     */
    private String btnUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }
}
