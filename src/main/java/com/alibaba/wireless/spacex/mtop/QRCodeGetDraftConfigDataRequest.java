/*
 * Holds the parameters of the draft-config lookup that requestGetDraftConfigData sends. It carries
 * a fixed API name and version, both NEED flags false, and the business group, data key and app
 * name of one entry.
 */
package com.alibaba.wireless.spacex.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QRCodeGetDraftConfigDataRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.1688.wireless.momo.qrcodegetdraftconfigdata";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * All three fields start as null, unlike ConfigListRequest's appName default.
     * requestGetDraftConfigData copies its arguments in without checks, so a null argument is sent
     * as null.
     */
    private String dataKey = null;
    private String bizGroup = null;
    private String appName = null;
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

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getBizGroup() {
        return bizGroup;
    }

    public void setBizGroup(String bizGroup) {
        this.bizGroup = bizGroup;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
