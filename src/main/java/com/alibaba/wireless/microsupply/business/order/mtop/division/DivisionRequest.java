/*
 * Request object for the division API call: API name, version and the encoding and session flags
 * sit in fields with getters and setters. An ETag slot lets the network layer pass a cached tag in
 * through setAliETag and read it back through getAliETag.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.division;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DivisionRequest implements AliEtagRequest, IMTOPDataObject {
    private String API_NAME = "com.alibaba.china.microsupply.mtop.api.getChinaDivision";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Starts null, so no tag is sent until the etag layer calls setAliETag.
     */
    private String aliEtag = null;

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

    @Override
    public void setAliETag(String aliETag) {
        this.aliEtag = aliETag;
    }

    public String getAliETag() {
        return aliEtag;
    }
}
