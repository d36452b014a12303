/*
 * Request object for the getAlipayUserId call of the Alipay sign service. It is built like the
 * authSign request: the API name, version and two need flags are per-object defaults that setters
 * may change, plus parameters that start as null.
 */
package com.alibaba.wireless.pay.support.auth.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipaySignServiceGetAlipayUserIdRequest implements IMTOPDataObject {


    // 接口名
    private String API_NAME = "com.alibaba.shared.trade.service.MtopAlipaySignService.getAlipayUserId";

    // 接口版本
    private String VERSION = "1.0";

    // 是否需要ECODE
    private boolean NEED_ECODE = true;

    // 是否需要SESSION
    private boolean NEED_SESSION = true;
    /**
     * sceneType and alipayOpenId are the only call parameters; both stay null unless set, and
     * their setters accept any value, null included.
     */
    private String sceneType = null;
    private String alipayOpenId = null;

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

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public void setAlipayOpenId(String alipayOpenId) {
        this.alipayOpenId = alipayOpenId;
    }
}
