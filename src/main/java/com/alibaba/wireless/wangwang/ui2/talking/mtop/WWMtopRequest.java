/*
 * Holds the parameters for the status call named in API_NAME. It defaults to version 1.1 with
 * NEED_ECODE and NEED_SESSION both false, and adds uid and site as business fields. Each of the
 * six fields has a getter and a setter, so any default can be replaced per instance.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop.alibaba.plugin.getWWStatus 的请求参数
 */

public class WWMtopRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.plugin.getWWStatus";
    private String VERSION = "1.1";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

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

    /**
     * Neither field has a default, so an unset uid or site stays null.
     */
    private String uid;
    private String site;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
