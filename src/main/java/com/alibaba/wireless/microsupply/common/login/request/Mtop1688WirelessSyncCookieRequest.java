/*
 * Request object for the cookie sync call made by CookieUtils.syncCookies. Its fields carry the
 * API name and version and two flags, ecode and session; they default to version 1.0 with both
 * flags on.
 */
package com.alibaba.wireless.microsupply.common.login.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop.1688.wireless.sync.cookie 同步cookie的请求
 */

public class Mtop1688WirelessSyncCookieRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.1688.wireless.sync.cookie";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * The setters let a caller point the same object at another API name or version before it is
     * sent.
     */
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
