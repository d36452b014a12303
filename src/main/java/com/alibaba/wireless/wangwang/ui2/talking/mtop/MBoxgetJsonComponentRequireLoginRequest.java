/*
 * Carries a call to a server component like MBoxgetJsonComponentRequest, with the same cid,
 * methodName and JSONObject params. The only default that differs is the API name, which targets
 * the login-requiring variant of the widget service. NEED_SESSION is already true in both classes.
 * Callers choose this class when the component needs the logged-in user, and set the three
 * parameters before sending.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.fastjson.JSONObject;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request of a message-box server component that needs a session (cid, method, params).
 */
public class MBoxgetJsonComponentRequireLoginRequest implements IMTOPDataObject {
    /**
     * This name is the only default that differs from MBoxgetJsonComponentRequest.
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String cid = null;
    private String methodName = null;
    /**
     * A JSONObject; MtopAcquireCouponInfoRequest uses the same API with a String instead.
     */
    private JSONObject params = null;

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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
