/*
 * Response wrapper for the supplier QR code query, with getData narrowed to
 * SupplierQRCodeResponseData.
 */
package com.alibaba.wireless.microsupply.helper.detail;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierQRCodeResponse extends BaseOutDo {
    private SupplierQRCodeResponseData data;

    @Override
    public SupplierQRCodeResponseData getData() {
        return this.data;
    }

    public void setData(SupplierQRCodeResponseData data) {
        this.data = data;
    }
}
