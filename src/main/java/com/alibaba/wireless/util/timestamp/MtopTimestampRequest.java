/*
 * Request object for the mtop API mtop.common.getTimestamp, accepting any version and sent with
 * both the ecode and session flags off. TimeStampManager wraps a default instance in a NetRequest
 * to fetch the server time, and the setters let a caller point it at another API or version.
 */
package com.alibaba.wireless.util.timestamp;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTimestampRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.common.getTimestamp";
    private String VERSION = "*";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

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

}
