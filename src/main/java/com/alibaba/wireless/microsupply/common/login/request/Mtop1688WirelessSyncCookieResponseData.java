package com.alibaba.wireless.microsupply.common.login.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The server's answer to a cookie sync: whether it worked, the cookies ("name=value; ...") and
 * the url they belong to.
 */
public class Mtop1688WirelessSyncCookieResponseData implements IMTOPDataObject {
    private boolean success;
    private List<String> cookieList;
    private String url;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getCookieList() {
        return cookieList;
    }

    public void setCookieList(List<String> cookieList) {
        this.cookieList = cookieList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
