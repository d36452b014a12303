/*
 * Fetches a supplier's QR-code data. asyncLoadData passes the login id fixed at construction to
 * PartnerSDK.getSupplierQRCode and returns its SupplierQRCodeResponse, letting any MVVMException
 * propagate to the caller.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.supplier;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.helper.detail.SupplierQRCodeResponse;
import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

public class ParntnerSupplierQRCodeModel extends AModel<SupplierQRCodeResponse> {

    private String supplierLoginId;

    public ParntnerSupplierQRCodeModel(String supplierLoginId){
        this.supplierLoginId = supplierLoginId;
    }

    @Override
    public SupplierQRCodeResponse asyncLoadData() throws MVVMException {
        return PartnerSDK.newInstance().getSupplierQRCode(supplierLoginId);
    }
}
