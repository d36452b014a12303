/*
 * Request object for the authSign call of the Alipay sign service, carrying fixed call settings
 * and five string parameters. The API name, version and both need flags are plain instance fields
 * with defaults, not constants, so each new object starts from the same values and a setter
 * changes only that one object. The five parameters start as null and stay null until their
 * setters are called. Nothing here checks or fills them.
 */
package com.alibaba.wireless.pay.support.auth.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipaySignServiceAuthSignRequest implements IMTOPDataObject {

    // 接口名
    private String API_NAME = "com.alibaba.shared.trade.service.MtopAlipaySignService.authSign";

    // 接口版本
    private String VERSION = "1.0";

    // 是否需要ECODE
    private boolean NEED_ECODE = true;

    // 是否需要SESSION
    private boolean NEED_SESSION = true;
    /**
     * The five call parameters are optional at this level: each defaults to null, and no getter
     * substitutes a value.
     */
    private String system = null;
    private String appVersion = null;
    private String dataVersion = null;
    private String sceneType = null;
    private String targetId = null;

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

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
