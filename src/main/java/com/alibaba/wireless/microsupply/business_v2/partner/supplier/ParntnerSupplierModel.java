/*
 * Loads the data behind the partner detail screen. The id given at construction is passed to
 * PartnerSDK.getParntnerSupplier each time asyncLoadData runs, and any MVVMException from that
 * call propagates to the caller.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.supplier;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerSupplierResponse;
import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

public class ParntnerSupplierModel extends AModel<ParntnerSupplierResponse> {

    private String supplierId;

    public ParntnerSupplierModel(String supplierId){
        this.supplierId = supplierId;
    }

    @Override
    public ParntnerSupplierResponse asyncLoadData() throws MVVMException {
        return PartnerSDK.newInstance().getParntnerSupplier(supplierId);
    }
}
