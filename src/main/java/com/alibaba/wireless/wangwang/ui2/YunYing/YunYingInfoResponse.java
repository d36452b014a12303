/*
 * mtop response type whose data holds a YunYingInfoModel; getData and getYunYingInfoModel return
 * the same field.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import mtopsdk.mtop.domain.BaseOutDo;

public class YunYingInfoResponse extends BaseOutDo {
    private YunYingInfoModel data;

    @Override
    public YunYingInfoModel getData() {
        return this.getYunYingInfoModel();
    }

    public YunYingInfoModel getYunYingInfoModel() {
        return  data;
    }

    public void setData(YunYingInfoModel data) {
        this.data = data;

    }
}
