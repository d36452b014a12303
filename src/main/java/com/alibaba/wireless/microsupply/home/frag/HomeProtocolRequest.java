/*
 * Carries the parameters of the home layout MTOP call. The API name, version and ecode/session
 * flags have defaults set here, while HomeRepository fills param with an empty JSON object and
 * isGray from the SDK debug setting and leaves sceneName unset. Plain getters and setters expose
 * each field.
 */
package com.alibaba.wireless.microsupply.home.frag;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeProtocolRequest implements AliEtagRequest, IMTOPDataObject {
    private String API_NAME = "mtop.1688.wl.microsupply.home.homelayout";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String param = null;
    private String sceneName = null;

    /**
     * HomeRepository sets this from AliSettings.TAO_SDK_DEBUG; otherwise it stays false.
     */
    private boolean isGray = false;

    /**
     * Entity tag written through the AliEtagRequest setter; it starts null until that setter is
     * called, and HomeRepository checks the response for a 304 code.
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

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getAliETag() {
        return aliETag;
    }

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
}
