/*
 * Wraps the reply used by getSupplierQRCode. Its private data field is reached through getData and
 * setData.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierQRCodeResponse extends BaseOutDo{
    private SupplierQRCodeResponseData data;

    @Override
    public SupplierQRCodeResponseData getData() {
        return data;
    }

    public void setData(SupplierQRCodeResponseData data) {
        this.data = data;
    }
}
