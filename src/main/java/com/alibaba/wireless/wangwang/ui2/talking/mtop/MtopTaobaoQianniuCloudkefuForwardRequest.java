/*
 * Carries the parameters for handing a buyer's chat between service accounts as an mtop data
 * object. buyer_nick names the buyer, from_ww_nick the account giving up the chat, and to_ww_nick
 * the account taking it. All three start as null and are set before sending. The snake_case field
 * names are kept as they stand, since they are what the request carries.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request to hand a buyer's chat from one service account to another.
 */
public class MtopTaobaoQianniuCloudkefuForwardRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.qianniu.cloudkefu.forward";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * The buyer whose chat moves; it is unchanged by the hand-over.
     */
    private String buyer_nick = null;
    /**
     * The current account; setting it equal to to_ww_nick names the same account on both sides.
     */
    private String from_ww_nick = null;
    /**
     * The account that receives the chat.
     */
    private String to_ww_nick = null;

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

    public String getBuyer_nick() {
        return buyer_nick;
    }

    public void setBuyer_nick(String buyer_nick) {
        this.buyer_nick = buyer_nick;
    }

    public String getFrom_ww_nick() {
        return from_ww_nick;
    }

    public void setFrom_ww_nick(String from_ww_nick) {
        this.from_ww_nick = from_ww_nick;
    }

    public String getTo_ww_nick() {
        return to_ww_nick;
    }

    public void setTo_ww_nick(String to_ww_nick) {
        this.to_ww_nick = to_ww_nick;
    }
}
