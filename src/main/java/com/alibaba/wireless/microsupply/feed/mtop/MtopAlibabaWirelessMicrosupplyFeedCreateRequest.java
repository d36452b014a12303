/*
 * Request object for creating a feed post, sent by FeedBO through AliApiProxy. The API_NAME,
 * VERSION, NEED_ECODE and NEED_SESSION fields identify the remote call and its flags, while the
 * remaining fields form the payload; any field never set keeps null or 0. FeedBO's create methods
 * fill different subsets: picture posts set images, and video posts set videoId, fileId and
 * coverImgUrl.
 */
package com.alibaba.wireless.microsupply.feed.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaWirelessMicrosupplyFeedCreateRequest  implements IMTOPDataObject {

    /**
     * The endpoint name and version together select the remote API; both have setters, so a caller
     * could redirect this request.
     */
    private String API_NAME = "mtop.alibaba.wireless.microsupply.feed.create";


    private String VERSION = "1.3";


    /**
     * Both flags default to true, and nothing in FeedBO changes them.
     */
    private boolean NEED_ECODE = true;


    private boolean NEED_SESSION = true;

    // 图片链接信息
    private String images = null;
    // 用户上传的文件名
    private String fileName = null;
    // video上传的信息
    private String videoInfo = null;
    // 消息描述文字
    private String description = null;
    //媒体消息类型，0，图文消息；1，视频消息
    private long mediaType = 0l;
    // 短视频ID
    private long videoId = 0l;
    // 商品ID
    private String offerIds = null;
    // 短视频封面图片URL
    private String coverImgUrl = null;
    // 是否置顶
    private long top = 0l;
    // 短视频fileId
    private String fileId = null;

    public String getAPI_NAME() {
        return API_NAME;
    }


    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }


    public String getVERSION() {
        return VERSION;
    }


    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }


    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }


    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }


    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }


    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public String getImages() {
        return this.images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVideoInfo() {
        return this.videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getMediaType() {
        return this.mediaType;
    }

    /**
     * Accepts any long; FeedBO passes 0 for picture posts, 1 for video posts, and the caller's own
     * value in createFeed1.
     */
    public void setMediaType(long mediaType) {
        this.mediaType = mediaType;
    }

    public long getVideoId() {
        return this.videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getOfferIds() {
        return this.offerIds;
    }

    public void setOfferIds(String offerIds) {
        // Takes the already-rendered text of the offer id list, such as [1, 2] from
        // ArrayList.toString, not separate ids.
        this.offerIds = offerIds;
    }

    public long getTop() {
        return this.top;
    }

    /**
     * top is a long rather than a boolean; FeedBO copies it straight from the caller or the model.
     */
    public void setTop(long top) {
        this.top = top;
    }

    public String getFileId() {
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getCoverImgUrl() {
        return this.coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

}
