/*
 * Wraps the newest-version upgrade reply. getData and getResponseData return the same payload
 * object, which UpdateModel.convertToUpdateModel can turn into an UpdateModel.
 */
package com.alibaba.wireless.update.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliUpgradeGetUpgradeInfoResponse extends BaseOutDo {

    private MtopAliUpgradeGetUpgradeInfoResponseData data;

    @Override
    public Object getData() {
        return getResponseData();
    }

    public MtopAliUpgradeGetUpgradeInfoResponseData getResponseData() {
        return data;
    }

    public void setData(MtopAliUpgradeGetUpgradeInfoResponseData data) {
        this.data = data;
    }


}
