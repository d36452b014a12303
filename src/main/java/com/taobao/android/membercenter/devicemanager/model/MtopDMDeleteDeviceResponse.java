/*
 * Response envelope for deleting a device; its payload is held behind getData and setData.
 */
package com.taobao.android.membercenter.devicemanager.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDMDeleteDeviceResponse extends BaseOutDo {

    /**
     * Stays null until assigned, so readers of getData must allow for null.
     */
    private MtopDMDeleteDeviceResponseData data;

    public MtopDMDeleteDeviceResponseData getData() {
        return data;
    }

    public void setData(MtopDMDeleteDeviceResponseData data) {
        this.data = data;
    }

}
