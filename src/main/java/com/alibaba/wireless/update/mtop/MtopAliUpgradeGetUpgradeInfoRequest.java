/*
 * Request object for the newest-version upgrade query, sent by
 * UpdateRequestApi.requestNewestAppUpdateInfo. It carries no query parameters, only the remote API
 * name mtop.ali.upgrade.getUpgradeInfo, version 1.0, and ECODE and session flags that are both
 * false.
 */
package com.alibaba.wireless.update.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliUpgradeGetUpgradeInfoRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.ali.upgrade.getUpgradeInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Needs no setup, because every field already has its starting value.
     */
    public MtopAliUpgradeGetUpgradeInfoRequest() {
    }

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
}
