/*
 * Backs the supplier detail screen by building the response data into one ManagePOJO, which is
 * reused across loads.
 */
package com.alibaba.wireless.microsupply.business.push.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class ManageModel extends MtopModelSupport {
    public ManagePOJO pojo = new ManagePOJO();

    public ManageModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object source) {
        // The cast requires source to be the SupplierManagePojo payload.
        pojo.build((SupplierManagePojo) source);
        return pojo;
    }
}
