/*
 * Loads the QR code data for one supplier by passing the login id given at construction to
 * PartnerSDK.getSupplierQRCode.
 */
package com.alibaba.wireless.microsupply.partner.supplier;

import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.SupplierQRCodeResponse;

public class ParntnerSupplierQRCodeModel extends AModel<SupplierQRCodeResponse> {

    /**
     * Fixed at construction, so every load asks for the same supplier's code.
     */
    private String supplierLoginId;

    public ParntnerSupplierQRCodeModel(String supplierLoginId) {
        this.supplierLoginId = supplierLoginId;
    }

    @Override
    public SupplierQRCodeResponse asyncLoadData() throws MVVMException {
        return PartnerSDK.newInstance().getSupplierQRCode(this.supplierLoginId);
    }

}
