/*
 * Carries the parameters of the chat title bar info call as an mtop data object: the API name and
 * version it targets, the encoding and session flags, and the login id whose info is asked for,
 * plus a type. Every field is mutable through its setter, so the caller fills in findLoginId, and
 * type if needed, before the request is sent.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request of the title bar info of a chat with findLoginId.
 */
public class ChattitlebarinfoRequest implements IMTOPDataObject {
    /**
     * Not final, so setAPI_NAME can point this same object at another endpoint.
     */
    private String API_NAME = "mtop.1688.wangwang.chattitlebarinfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String findLoginId = null;
    /**
     * Stays 0 unless the caller sets a type.
     */
    private long type = 0;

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

    public String getFindLoginId() {
        return findLoginId;
    }

    public void setFindLoginId(String findLoginId) {
        this.findLoginId = findLoginId;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
