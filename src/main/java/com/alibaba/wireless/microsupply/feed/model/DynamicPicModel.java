/*
 * Serializable holder of a picture moment being posted, so it can be passed as a Serializable
 * extra: picture list, text, ids of bound offers and a pin flag.
 */
package com.alibaba.wireless.microsupply.feed.model;

import java.io.Serializable;
import java.util.List;

/**
 * A picture moment being posted: its pictures, text, bound offers and whether it is pinned (top 1).
 */
public class DynamicPicModel implements Serializable {

    private List<Long> offerIds;
    private String description;
    private List<String> images;
    /**
     * Pinned state as an int, 1 meaning pinned per the class comment; it stays 0 until set.
     */
    private int top;

    public List<Long> getOfferIds() {
        return offerIds;
    }

    public void setOfferIds(List<Long> offerIds) {
        this.offerIds = offerIds;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
