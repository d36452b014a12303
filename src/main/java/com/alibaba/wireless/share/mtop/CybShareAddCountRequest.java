/*
 * Request object for the share add-count call. The API name, version and the two need flags are
 * instance fields with defaults, and params, bizParam and url are optional strings.
 * ShareRequestApi.requestShareAddCount sends a fresh instance without setting any of them.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CybShareAddCountRequest implements IMTOPDataObject {
    /**
     * Both need flags default to true here, whereas ShareOfferRequest defaults them to false.
     * Setters can change every value per instance.
     */
    private String API_NAME = "mtop.alibaba.wireless.microsupply.redpacket.share.addcount";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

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

    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    private String bizParam;

    public void setBizParam(String bizParam) {
        this.bizParam = bizParam;
    }

    public String getBizParam() {
        return bizParam;
    }

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
