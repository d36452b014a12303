/*
 * Request object for the bandAlipayBind call of the member bind service. Like the other requests,
 * it keeps the API name, version and both need flags as per-object defaults that setters can
 * change, and it adds two string parameters.
 */
package com.alibaba.wireless.pay.support.bind.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BandAlipayBindRequest implements IMTOPDataObject {


    // 接口名
    private String API_NAME = "com.alibaba.china.member.mtop.AlipayBindOperateService4Mtop.bandAlipayBind";

    // 接口版本
    private String VERSION = "1.0";

    // 是否需要ECODE
    private boolean NEED_ECODE = true;

    // 是否需要SESSION
    private boolean NEED_SESSION = true;
    /**
     * bindFrom and accountNo start as null and are passed on as set; nothing here ties them
     * together or rejects empty values.
     */
    private String bindFrom = null;
    private String accountNo = null;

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

    public String getBindFrom() {
        return bindFrom;
    }

    public void setBindFrom(String bindFrom) {
        this.bindFrom = bindFrom;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
}
