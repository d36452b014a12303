/*
 * Response envelope for the master-device check; its payload is held behind getData and setData.
 */
package com.taobao.android.membercenter.devicemanager.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDMCheckMasterDeviceResponse extends BaseOutDo {

    /**
     * Stays null until assigned, so readers of getData must allow for null.
     */
    private MtopDMCheckMasterDeviceResponseData data;

    public MtopDMCheckMasterDeviceResponseData getData() {
        return data;
    }

    public void setData(MtopDMCheckMasterDeviceResponseData data) {
        this.data = data;
    }

}
