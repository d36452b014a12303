/*
 * Holds the data behind the detail banner: image URLs, an optional video URL and id, and fields
 * passed on to the video page. A non-empty videoUrl makes the banner show a video first, and the
 * image list is capped at nine entries when it is set.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.imagebanner;

import android.text.TextUtils;

import java.util.List;

public class MainImagerVM {

    private List<String> offerImgList;
    private String videoUrl;
    private String videoId;
    private String coverUrl;
    private String offerId;
    private String feedId;
    private String forwardText;
    private boolean hideDistribute;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getForwardText() {
        return forwardText;
    }

    public void setForwardText(String forwardText) {
        this.forwardText = forwardText;
    }

    public boolean isHideDistribute() {
        return hideDistribute;
    }

    public void setHideDistribute(boolean hideDistribute) {
        this.hideDistribute = hideDistribute;
    }

    /**
     * Any non-empty URL counts as having a video; videoId is not checked.
     */
    public boolean hasVideo(){
        return !TextUtils.isEmpty(videoUrl);

    }

    public List<String> getOfferImg() {
        return offerImgList;
    }

    /**
     * Returns 0 instead of throwing when the list is null; the exception is caught and printed.
     */
    public int getSafeOfferImgSize(){
        int num = 0;
        try{
            num = offerImgList.size();
        }catch(Exception e){
            e.printStackTrace();
        }
        return num;
    }

    public List<String> getOfferImgList() {
        return offerImgList;
    }

    public void setOfferImgList(List<String> offerImgList) {
        // A null or empty list is ignored, so the field keeps its previous value, which is null on
        // a new instance. A longer list keeps only its first nine entries, so 12 URLs become
        // indexes 0 to 8, held as a subList view of the given list.
        if(offerImgList == null || offerImgList.size() == 0) return;
        this.offerImgList = offerImgList;
        if(this.offerImgList.size() > 9) //最多取9个图片
            this.offerImgList = this.offerImgList.subList(0, 9);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
