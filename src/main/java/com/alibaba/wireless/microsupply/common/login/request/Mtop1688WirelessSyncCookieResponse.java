/*
 * Response wrapper whose getData override narrows the return type, so syncCookies can read the
 * cookie list and URL directly.
 */
package com.alibaba.wireless.microsupply.common.login.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688WirelessSyncCookieResponse extends BaseOutDo {
    private Mtop1688WirelessSyncCookieResponseData data;

    @Override
    public Mtop1688WirelessSyncCookieResponseData getData() {
        return data;
    }

    public void setData(Mtop1688WirelessSyncCookieResponseData data) {
        this.data = data;
    }

}
