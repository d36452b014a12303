/*
 * Holds the supplier list request and keeps the latest parsed page for the activity to read.
 * transferData casts the response data, wires each row's checkbox to the submit counter, and
 * passes it on.
 */
package com.alibaba.wireless.microsupply.business.promotion.pop.model;

import com.alibaba.wireless.microsupply.business.promotion.pop.mtop.SupplierResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class SupplierDomainModel extends MtopModelSupport {
    public SupplierResponseData offerDetailModel;
    public boolean isLastPage;
    public SupplierDomainModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        offerDetailModel = (SupplierResponseData) data;
        offerDetailModel.build();
        return offerDetailModel;
    }


}
