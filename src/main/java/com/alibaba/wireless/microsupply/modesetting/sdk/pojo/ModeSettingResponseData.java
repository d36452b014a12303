/*
 * Typed mtop response wrapping ModeSettingData; overriding getData lets ASDK.checkResult detect a
 * missing payload and reject the response.
 */
package com.alibaba.wireless.microsupply.modesetting.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 模式设置模块
 */

public class ModeSettingResponseData extends BaseOutDo {

    private ModeSettingData data;

    @Override
    public ModeSettingData getData() {
        return data;
    }

    public void setData(ModeSettingData data) {
        this.data = data;
    }

}
