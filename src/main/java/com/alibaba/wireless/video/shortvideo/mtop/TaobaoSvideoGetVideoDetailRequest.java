/*
 * Request data object for the short-video detail call: it carries the API name, version and the
 * encode and session flags alongside the call parameters vid, includePlayInfo and appId, each read
 * and written through its own getter and setter pair.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaobaoSvideoGetVideoDetailRequest implements IMTOPDataObject {
    /**
     * The defaults name the detail API at version 1.0, with a session required and no encoding;
     * the setters can replace any of them per request.
     */
    private String API_NAME = "mtop.taobao.svideo.getVideoDetail";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    /**
     * vid and appId stay zero until their setters are called, and includePlayInfo stays false.
     */
    private long vid = 0;

    private boolean includePlayInfo = false;

    private long appId = 0;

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

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public boolean isIncludePlayInfo() {
        return includePlayInfo;
    }

    public void setIncludePlayInfo(boolean includePlayInfo) {
        this.includePlayInfo = includePlayInfo;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }
}
