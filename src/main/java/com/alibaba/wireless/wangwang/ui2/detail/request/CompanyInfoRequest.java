/*
 * Input object for the MTOP company-info query. It carries the API name and version, plus
 * NEED_ECODE and NEED_SESSION flags that both default to true. The buyer user id is its single
 * query parameter. Each setting has a getter and setter, so the defaults can be changed before the
 * object is passed as the input of a call such as NetProxy.asyncApiCall, with CompanyInfoResponse
 * as the output class.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CompanyInfoRequest implements IMTOPDataObject {
    public CompanyInfoRequest() {

    }

    private String API_NAME = "mtop.1688.wbc.wwcompanyinfoservice.queryCompanyInfo";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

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

    /**
     * Null until setBuyerUserId is called.
     */
    private String buyerUserId = null;

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public void setBuyerUserId(String userId) {
        buyerUserId = userId;
    }


}
