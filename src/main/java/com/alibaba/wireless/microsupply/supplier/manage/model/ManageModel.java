/*
 * Model for the single-supplier manage request; it casts each response payload to
 * SupplierManagePojo and rebuilds its one ManagePOJO, returning that same instance each time.
 */
package com.alibaba.wireless.microsupply.supplier.manage.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class ManageModel extends MtopModelSupport {

    public ManagePOJO pojo = new ManagePOJO();


    public ManageModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    public Object transferData(Object o) {
        SupplierManagePojo mySupplierItem = (SupplierManagePojo) o;
        pojo.build(mySupplierItem);
        return pojo;
    }
}
