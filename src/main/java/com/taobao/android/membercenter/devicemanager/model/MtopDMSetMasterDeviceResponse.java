/*
 * Response envelope for changing the master device, with payload behind getData and setData.
 */
package com.taobao.android.membercenter.devicemanager.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDMSetMasterDeviceResponse extends BaseOutDo {

    /**
     * Stays null until assigned, so readers of getData must allow for null.
     */
    private MtopDMSetMasterDeviceResponseData data;

    public MtopDMSetMasterDeviceResponseData getData() {
        return data;
    }

    public void setData(MtopDMSetMasterDeviceResponseData data) {
        this.data = data;
    }

}
