/*
 * MTOP request object for the gateway API named in API_NAME, carrying params as a plain string.
 * Fields default to version 1.0 with NEED_ECODE and NEED_SESSION false, and aliETag holds the
 * value passed in through AliEtagRequest.
 */
package com.alibaba.wireless.microsupply.search.dynamic.repertory;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchLayoutProtocolRequestData implements AliEtagRequest, IMTOPDataObject {

    private String sceneName = "chimera_6144";
    private String API_NAME = "mtop.alibaba.cbu.wireless.gateway.executebyapolloid";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Null until setParams; here params is a string, whereas TestSearchData holds a SearchSub.
     */
    private String params = null;
    private boolean isGray = false;
    private String aliETag = null;
    /**
     * Defaults to 0 until setApolloId is called.
     */
    private long apolloId;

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

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getAliETag() {
        return aliETag;
    }

    /**
     * Implements AliEtagRequest; the stored value starts as null and is read back through
     * getAliETag.
     */
    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public long getApolloId() {
        return apolloId;
    }

    public void setApolloId(long apolloId) {
        this.apolloId = apolloId;
    }
}
