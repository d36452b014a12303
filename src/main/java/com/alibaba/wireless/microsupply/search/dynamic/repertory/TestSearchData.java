/*
 * Request object that SearchLayoutProtocolRepertory sends for search layouts: it targets the
 * gateway API named in API_NAME, version 1.0, with NEED_ECODE and NEED_SESSION false, and carries
 * its parameters as a SearchSub object.
 */
package com.alibaba.wireless.microsupply.search.dynamic.repertory;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TestSearchData implements AliEtagRequest,IMTOPDataObject  {

    private String sceneName = "chimera_6144";
    private String API_NAME = "mtop.alibaba.cbu.wireless.gateway.executebyapolloid";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Null until setParams; the repertory sets a SearchSub carrying the serialized filter, scene
     * name, app version and isGray flag.
     */
    private SearchSub params = null;
    /**
     * Separate from SearchSub.isGray; the repertory sets only the nested one.
     */
    private boolean isGray = false;
    private String aliETag = null;
    /**
     * Stays 0 until setApolloId; the repertory sets SEARCH_DATA_APOLLO_ID, 19002.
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

    public SearchSub getParams() {
        return params;
    }

    public void setParams(SearchSub params) {
        this.params = params;
    }

    public String getAliETag() {
        return aliETag;
    }

    /**
     * Required by AliEtagRequest; the stored ETag starts null and is read back through getAliETag.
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
