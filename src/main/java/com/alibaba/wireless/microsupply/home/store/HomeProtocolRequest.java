/*
 * Mutable request bean for the MTOP home-layout call, carrying the API name, version, the ecode
 * and session flags, a parameter string, a scene name, a gray flag and an ETag value. It
 * implements AliEtagRequest, whose setAliETag override stores the ETag, and is marked as an
 * IMTOPDataObject; every field is reached only through its getter and setter.
 */
package com.alibaba.wireless.microsupply.home.store;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeProtocolRequest implements AliEtagRequest, IMTOPDataObject {

    /**
     * Defaults to the home-layout API at version 1.0; both flags default to false.
     */
    private String API_NAME = "mtop.alibaba.microsupply.getHomeLayout";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String param = null;

    /**
     * Stays null until a caller sets it, like param and aliETag.
     */
    private String sceneName = null;

    private boolean isGray = false;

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

    /**
     * Implements the AliEtagRequest contract; the value is kept as is and read back through
     * getAliETag.
     */
    @Override
    public void setAliETag(String value) {
        this.aliETag = value;
    }

    /**
     * The getter uses a get prefix rather than is, so bean tools see the property name as isGray.
     */
    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }
}
