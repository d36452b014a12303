package com.alibaba.wireless.wangwang.mtop;

/**
 * Data of the buyer info answer: success and the buyer's card (null when not filled in).
 */
public class RequireLoginResponseData implements mtopsdk.mtop.domain.IMTOPDataObject {
    private boolean success;
    private com.alibaba.wireless.wangwang.model.BuyInfoModel buyInfoModel;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public com.alibaba.wireless.wangwang.model.BuyInfoModel getBuyInfoModel() {
        return buyInfoModel;
    }

    public void setBuyInfoModel(com.alibaba.wireless.wangwang.model.BuyInfoModel buyInfoModel) {
        this.buyInfoModel = buyInfoModel;
    }
}
