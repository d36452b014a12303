package com.alibaba.wireless.microsupply.feed.model;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Detail payload. praisedCount seeds praiseCount, and bePraised seeds both hasPraised and
 * praiseSelected.
 */
public class FeedDetailResponseData implements IMTOPDataObject {

    /**
     * The text is bound under the key dynamicContent. build() also copies it into the field of
     * that name.
     */
    @UIField(bindKey = "dynamicContent")
    private String description;
    private int mediaType;
    private int videoStatus;
    private String videoUrl;
    private boolean isLastPage;
    private String authorLoginId;
    private long praisedCount;

    private long videoId;
    /**
     * May be null. It is assigned straight to DynamicDetailUIModel.paths.
     */
    private List<String> images;
    /**
     * May be null. build() then shows an empty offer list.
     */
    private List<GoodsDynamicModel> offerList;
    private boolean bePraised;

    /**
     * Public and read directly by build(). It has no getter.
     */
    public String videoCoverImg;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<GoodsDynamicModel> getOfferList() {
        return offerList;
    }

    public void setOfferList(List<GoodsDynamicModel> offerList) {
        this.offerList = offerList;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public String getAuthorLoginId() {
        return authorLoginId;
    }

    public void setAuthorLoginId(String authorLoginId) {
        this.authorLoginId = authorLoginId;
    }

    public long getPraisedCount() {
        return praisedCount;
    }

    public void setPraisedCount(long praisedCount) {
        this.praisedCount = praisedCount;
    }

    public boolean isBePraised() {
        return bePraised;
    }

    public void setBePraised(boolean bePraised) {
        this.bePraised = bePraised;
    }
}
