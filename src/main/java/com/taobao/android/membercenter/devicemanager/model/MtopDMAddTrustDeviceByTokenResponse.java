/*
 * Response envelope for the add-trust-device call; its payload is held behind getData and setData.
 */
package com.taobao.android.membercenter.devicemanager.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDMAddTrustDeviceByTokenResponse extends BaseOutDo {

    /**
     * Stays null until assigned, so readers of getData must allow for null.
     */
    private MtopDMAddTrustDeviceByTokenResponseData data;

    public MtopDMAddTrustDeviceByTokenResponseData getData() {
        return data;
    }

    public void setData(MtopDMAddTrustDeviceByTokenResponseData data) {
        this.data = data;
    }

}
