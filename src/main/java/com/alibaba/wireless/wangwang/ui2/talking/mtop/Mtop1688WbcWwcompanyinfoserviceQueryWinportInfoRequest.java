/*
 * Holds the parameters of one mtop call. The API name, version and the ECODE and SESSION flags
 * start at fixed defaults, and buyerWWNick is the only business field. Each of the five fields has
 * a plain getter and setter, so a caller can replace any default on a single instance.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 订单卡片的请求
 */
public class Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wbc.wwcompanyinfoservice.queryfriendwinportinfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Stays null until setBuyerWWNick is called, and nothing in this class checks it.
     */
    private String buyerWWNick = null;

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

    public String getBuyerWWNick() {
        return buyerWWNick;
    }

    public void setBuyerWWNick(String buyerWWNick) {
        this.buyerWWNick = buyerWWNick;
    }
}
