/*
 * Response envelope for the device list call, with the payload behind getData and setData.
 */
package com.taobao.android.membercenter.devicemanager.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDMDeviceListResponse extends BaseOutDo {

    /**
     * Stays null until assigned, so readers must allow for null.
     */
    private MtopDMDeviceListResponseData data;

    public MtopDMDeviceListResponseData getData() {
        return data;
    }

    public void setData(MtopDMDeviceListResponseData data) {
        this.data = data;
    }

}
