/*
 * Response envelope for the device status check, with payload behind getData and setData.
 */
package com.taobao.android.membercenter.devicemanager.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDMGetDeviceStatusResponse extends BaseOutDo {

    /**
     * Stays null until assigned, so readers of getData must allow for null.
     */
    private MtopDMGetDeviceStatusResponseData data;

    public MtopDMGetDeviceStatusResponseData getData() {
        return data;
    }

    public void setData(MtopDMGetDeviceStatusResponseData data) {
        this.data = data;
    }
}
