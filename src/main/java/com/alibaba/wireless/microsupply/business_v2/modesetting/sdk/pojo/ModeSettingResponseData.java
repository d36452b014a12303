/*
 * Response wrapper for the mode list call; getData is overridden to return the typed
 * ModeSettingData kept in the private field.
 */
package com.alibaba.wireless.microsupply.business_v2.modesetting.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class ModeSettingResponseData extends BaseOutDo {
    @Override
    public ModeSettingData getData() {
        return data;
    }

    public void setData(ModeSettingData data) {
        this.data = data;
    }

    private ModeSettingData data;

}
