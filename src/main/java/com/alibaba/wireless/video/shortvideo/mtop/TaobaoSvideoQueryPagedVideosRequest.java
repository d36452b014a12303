/*
 * Describes one call for a page of the user's videos. Besides the API name, version and flags, it
 * carries the app id, the page number and size, and a status filter. Each of these has a getter
 * and setter that a caller uses to fill the request before sending it.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request of one page of the user's videos (mtop.taobao.svideo.queryPagedVideos, version 1.0), of
 * the given states (statuses, comma separated).
 */
public class TaobaoSvideoQueryPagedVideosRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.svideo.queryPagedVideos";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * Stays 0 unless setAppId is called.
     */
    private long appId = 0;
    /**
     * The defaults ask for page 1 with 10 videos per page; the answer reports its own currentPage
     * and pageSize back in VideoModel.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Null by default, so the request carries no statuses value unless setStatuses is called.
     */
    private String statuses = null;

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

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getStatuses() {
        return statuses;
    }

    public void setStatuses(String statuses) {
        this.statuses = statuses;
    }
}
