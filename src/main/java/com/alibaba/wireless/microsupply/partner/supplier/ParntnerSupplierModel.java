/*
 * Loads the cooperation details for one supplier by passing the supplier id given at construction
 * straight to PartnerSDK.getParntnerSupplier.
 */
package com.alibaba.wireless.microsupply.partner.supplier;

import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerSupplierResponse;

public class ParntnerSupplierModel extends AModel<ParntnerSupplierResponse> {

    /**
     * Set once in the constructor and reused on every load.
     */
    private String supplierId;

    public ParntnerSupplierModel(String supplierId) {
        this.supplierId = supplierId;
    }

    @Override
    public ParntnerSupplierResponse asyncLoadData() throws MVVMException {
        return PartnerSDK.newInstance().getParntnerSupplier(supplierId);
    }
}
