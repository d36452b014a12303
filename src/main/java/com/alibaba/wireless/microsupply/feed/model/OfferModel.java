/*
 * Serializable carrier of a bound offer for passing between post screens in an intent; the six
 * data fields go through getters and setters, while bkg and checked are public fields that setters
 * write but callers read directly.
 */
package com.alibaba.wireless.microsupply.feed.model;

import java.io.Serializable;

/**
 * A bound offer as it travels between the post screens in an intent (see ModelUtils).
 */
public class OfferModel implements Serializable {

    private long id;
    private String title;
    private String price;
    private String imageUrl;
    private String time;
    private String linkUrl;
    /**
     * No getter exists, so code reads the field itself; it is 0 until setBkg or a direct write.
     */
    public int bkg;
    /**
     * Read directly like bkg; false until set.
     */
    public boolean checked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setBkg(int bkg) {
        this.bkg = bkg;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
