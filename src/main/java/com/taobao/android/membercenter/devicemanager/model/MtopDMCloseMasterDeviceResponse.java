/*
 * Response envelope for closing the master device; its payload is held behind getData and setData.
 */
package com.taobao.android.membercenter.devicemanager.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDMCloseMasterDeviceResponse extends BaseOutDo {

    /**
     * Stays null until assigned, so readers of getData must allow for null.
     */
    private MtopDMCloseMasterDeviceResponseData data;

    public MtopDMCloseMasterDeviceResponseData getData() {
        return data;
    }

    public void setData(MtopDMCloseMasterDeviceResponseData data) {
        this.data = data;
    }

}
