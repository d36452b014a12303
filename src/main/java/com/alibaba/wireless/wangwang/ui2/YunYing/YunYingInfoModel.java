/*
 * Wraps one YunYingInfo as its dataModel property, the nested level inside a YunYingInfoResponse.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class YunYingInfoModel implements IMTOPDataObject {
    private YunYingInfo dataModel;

    public YunYingInfo getDataModel() {
        return dataModel;
    }

    public void setDataModel(YunYingInfo dataModel) {
        this.dataModel = dataModel;
    }
}
