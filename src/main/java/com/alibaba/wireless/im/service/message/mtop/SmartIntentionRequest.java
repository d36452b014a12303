/*
 * Carries one call to the smart-intention API: its name and version, flags for ecode and session,
 * and a scene parameter. Each field has a plain getter and setter, with no checks.
 */
package com.alibaba.wireless.im.service.message.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request of the smart intentions of a chat scene.
 */
public class SmartIntentionRequest implements IMTOPDataObject {
    /**
     * These defaults fix the API name, version and flags, but the setters can replace any of them
     * before the object is used.
     */
    private String API_NAME = "mtop.1688.im.smartintention";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * Starts null, so the scene is empty unless setScene is called first.
     */
    private String scene = null;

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

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
