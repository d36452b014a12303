/*
 * Holds the parameters of the batch config-list call as an mtop data object. The API name and
 * version identify the call, and both NEED flags default to false. The other fields carry paging,
 * the online and gray group maps, a timestamp, the app name and the client type. Each field has a
 * plain getter and setter, and requestGetBatchgetBizModelList sets every query field before
 * sending.
 */
package com.alibaba.wireless.spacex.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigListRequest implements IMTOPDataObject {

    /**
     * The API name and version are per-instance fields with setters rather than constants, so each
     * request object carries its own values.
     */
    private String API_NAME = "mtop.1688.wireless.momo.sync.batchgetsyncconfiglist";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Both group maps travel as strings and stay null until they are set.
     */
    private String onlineGroupMap = null;
    private String grayGroupMaps = null;
    private long maxTimeStamp = 0;
    /**
     * requestGetBatchgetBizModelList replaces these defaults: appName with
     * SpacexConstants.APP_NAME, and clientType with the same "ANDROID" value. page and pageSize
     * start at 0.
     */
    private String appName = "alibaba";
    private long pageSize = 0;
    private long page = 0;
    private String clientType = "ANDROID";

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

    public long getMaxTimeStamp() {
        return maxTimeStamp;
    }

    public void setMaxTimeStamp(long maxTimeStamp) {
        this.maxTimeStamp = maxTimeStamp;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public String getGrayGroupMaps() {
        return grayGroupMaps;
    }

    public void setGrayGroupMaps(String grayGroupMaps) {
        this.grayGroupMaps = grayGroupMaps;
    }

    public String getOnlineGroupMap() {
        return onlineGroupMap;
    }

    public void setOnlineGroupMap(String onlineGroupMap) {
        this.onlineGroupMap = onlineGroupMap;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
