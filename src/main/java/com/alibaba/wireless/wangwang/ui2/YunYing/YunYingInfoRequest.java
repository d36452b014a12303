/*
 * Request object for the activity-info query. It carries the API name, the version, the ECODE and
 * session flags, and the buyer nick, nick type and activity type. Every field has a getter and
 * setter, so a caller can change any of them before the request is sent.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class YunYingInfoRequest implements IMTOPDataObject {

    public static final String UserType = "user_type";
    public static final String TribeType = "tribe_type";

    /**
     * By default the request targets the activity-info query at version 1.0 with both flags true.
     * buyerWWNick, activityType and nickType stay null until a caller sets them.
     */
    private String API_NAME = "mtop.1688.wbc.wwmarketingactivityservice.queryActivityInfoV2";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String buyerWWNick = null;
    private String activityType;
    private String nickType = null;

    public String getNickType()
    {
        return nickType;
    }

    public void setNickType(String nickType)
    {
        this.nickType = nickType;
    }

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

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
