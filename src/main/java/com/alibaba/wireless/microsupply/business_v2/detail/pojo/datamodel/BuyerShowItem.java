/*
 * Holds one buyer-submitted show entry for an offer: an id, the offer id it belongs to, text, a
 * list of images, uploader details, a praise flag and count, and a publish time. Every field is
 * read and written through a plain getter and setter with no validation. Until set, primitive
 * fields read 0 or false and reference fields read null.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuyerShowItem implements IMTOPDataObject {

    private long showId;

    private long offerId;

    private String description;

    /**
     * The list reference is stored and returned exactly as given, so changes made through the list
     * returned by getImages() show up in this object.
     */
    private List<String> images;

    private String uploaderLoginId;

    private String uploaderIcon;

    private boolean bePraised;

    private int praiseCount;

    private long publishTime;


    public void setShowId(long showId) {
        this.showId = showId;
    }

    public long getShowId() {
        return showId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setUploaderLoginId(String uploaderLoginId) {
        this.uploaderLoginId = uploaderLoginId;
    }

    public String getUploaderLoginId() {
        return uploaderLoginId;
    }

    public void setUploaderIcon(String uploaderIcon) {
        this.uploaderIcon = uploaderIcon;
    }

    public String getUploaderIcon() {
        return uploaderIcon;
    }

    public void setBePraised(boolean bePraised) {
        this.bePraised = bePraised;
    }

    /**
     * The getter for this boolean is named get-, not is-, so code that looks up the accessor by
     * name has to use getBePraised.
     */
    public boolean getBePraised() {
        return bePraised;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getPublishTime() {
        return publishTime;
    }
}
