/*
 * Request object with no parameters that names the haspublishlimit API at version 1.0, with the
 * ECODE and session flags on. FeedBO.getIsLimit sends a new instance on each call.
 */
package com.alibaba.wireless.microsupply.business.feed.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 该API接口用于获取用户是否可以继续发动态
 */

public class MtopAlibabaWirelessMicrosupplyFeedHaspublishlimitRequest implements IMTOPDataObject {
    /**
     * Can be replaced per instance through setAPI_NAME, which changes only that object's target.
     */
    private String API_NAME = "mtop.alibaba.wireless.microsupply.feed.haspublishlimit";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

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
}
