/*
 * Describes a sign request as a plain data object. It holds an API name, the version "1.0" and two
 * flags that start false, plus six string parameters that start null, each reached through its own
 * getter and setter. Nothing in the class checks the values, so any parameter left unset is
 * returned as null.
 */
package com.alibaba.wireless.pay.support.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class MtopAlipaySignRequest implements IMTOPDataObject {
    /**
     * These four upper-case fields are instance fields, not constants, so each request object can
     * change its API name, version and both flags through the matching setters. They are read
     * through getAPI_NAME, getVERSION, isNEED_ECODE and isNEED_SESSION.
     */
    private String API_NAME = "com.alibaba.shared.trade.service.MtopAlipaySignService.sign";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;


    /**
     * The six parameters from here down all default to null and are stored without validation, so
     * the getters hand back exactly what was last set.
     */
    private String system = null;

    private String appVersion = null;

    private String orderId = null;

    private String uuid = null;

    private String tip = null;
    private String sceneType = null;

    public String getAPI_NAME() {Exist.b(Exist.a() ? 1 : 0);
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {Exist.b(Exist.a() ? 1 : 0);
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {Exist.b(Exist.a() ? 1 : 0);
        return VERSION;
    }

    public void setVERSION(String VERSION) {Exist.b(Exist.a() ? 1 : 0);
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {Exist.b(Exist.a() ? 1 : 0);
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {Exist.b(Exist.a() ? 1 : 0);
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {Exist.b(Exist.a() ? 1 : 0);
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {Exist.b(Exist.a() ? 1 : 0);
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getSystem() {Exist.b(Exist.a() ? 1 : 0);
        return system;
    }

    public void setSystem(String system) {Exist.b(Exist.a() ? 1 : 0);
        this.system = system;
    }

    public String getAppVersion() {Exist.b(Exist.a() ? 1 : 0);
        return appVersion;
    }

    public void setAppVersion(String appVersion) {Exist.b(Exist.a() ? 1 : 0);
        this.appVersion = appVersion;
    }

    public String getOrderId() {Exist.b(Exist.a() ? 1 : 0);
        return orderId;
    }

    public void setOrderId(String orderId) {Exist.b(Exist.a() ? 1 : 0);
        this.orderId = orderId;
    }

    public String getUuid() {Exist.b(Exist.a() ? 1 : 0);
        return uuid;
    }

    public void setUuid(String uuid) {Exist.b(Exist.a() ? 1 : 0);
        this.uuid = uuid;
    }

    public String getTip() {Exist.b(Exist.a() ? 1 : 0);
        return tip;
    }

    public void setTip(String tip) {Exist.b(Exist.a() ? 1 : 0);
        this.tip = tip;
    }

    public String getSceneType() {Exist.b(Exist.a() ? 1 : 0);
        return sceneType;
    }

    public void setSceneType(String sceneType) {Exist.b(Exist.a() ? 1 : 0);
        this.sceneType = sceneType;
    }
}
