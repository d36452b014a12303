/*
 * Response envelope for the trust URL call, with the payload behind getData and setData.
 */
package com.taobao.android.membercenter.devicemanager.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDMFetchUrlResponse extends BaseOutDo {

    /**
     * Stays null until assigned, so readers must allow for null.
     */
    private MtopDMFetchUrlResponseData data;

    public MtopDMFetchUrlResponseData getData() {
        return data;
    }

    public void setData(MtopDMFetchUrlResponseData data) {
        this.data = data;
    }

}
