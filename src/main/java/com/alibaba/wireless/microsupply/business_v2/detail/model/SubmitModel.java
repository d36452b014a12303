/*
 * The MTOP request body naming the order service. Its SKU parameter object is created on the first
 * getParam call.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitModel implements IMTOPDataObject{
    public String service = "orderMutilViewService";
    /**
     * Reading param directly before any getParam call can give null.
     */
    public SubmitSkuModel param;
    public SubmitSkuModel getParam() {
        if(param == null){
            param = new SubmitSkuModel();
        }
        return param;
    }
}
