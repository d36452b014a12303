/*
 * Carries one outgoing request: its parameters live as entries of the map itself, while the API
 * name, version and two flags sit in fields whose defaults WingResponseDataParser overwrites from
 * the matched data-source config. The ETag value is held only for the AliEtagRequest contract.
 */
package com.alibaba.wireless.plugin.web.wing;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import java.util.HashMap;

public class WingRequestDO extends HashMap<String, Object> implements AliEtagRequest{

    private static final long serialVersionUID = 1L;

    private String API_NAME = "mtop.alibaba.plugin.getWWStatus";

    private String VERSION = "1.1";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Starts null; set through the AliEtagRequest override and read back by getAliETag.
     */
    private String aliETag = null;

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
        this.aliETag = aliETag;
    }

    public String getAliETag() {
        return aliETag;
    }

}
