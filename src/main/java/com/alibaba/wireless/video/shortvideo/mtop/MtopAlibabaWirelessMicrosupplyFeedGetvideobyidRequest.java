/*
 * Describes one call to the microsupply video lookup by id. VideoServiceImplNew creates it, sets
 * the video id and hands it to AliApiProxy, so the API name, version and flags travel with the id.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the microsupply feed server for one video of a moment by its id.
 */
public class MtopAlibabaWirelessMicrosupplyFeedGetvideobyidRequest implements IMTOPDataObject {
    /**
     * The name, version and flags are per-instance fields with setters, so changing them retargets
     * only this request object.
     */
    private String API_NAME = "mtop.alibaba.wireless.microsupply.feed.getvideobyid";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * Defaults to 0, so a request sent without setVideoId asks for video id 0.
     */
    private long videoId = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
