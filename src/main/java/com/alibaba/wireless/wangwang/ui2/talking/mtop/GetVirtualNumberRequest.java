/*
 * Describes the virtual number call with fixed defaults for the API name, version and the ecode
 * and session flags. It also holds cid, methodName and params, which start null and are filled by
 * WWRequestApi.requestVirtualNumber before it hands the object to AliApiProxy.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

public class GetVirtualNumberRequest {
    /**
     * These four defaults are instance fields with setters, so each new object starts with them,
     * and a change made through a setter affects only that one object.
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String cid = null;
    private String methodName = null;
    private String params = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String api_name) {
        this.API_NAME = api_name;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        this.NEED_ECODE = need_ecode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean need_session) {
        this.NEED_SESSION = need_session;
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

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

}
