/*
 * The goods list for an order submission, marked with the client value "wireless". goodsParams
 * stays null until the first add or addAll creates it.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.model;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitSkuModel implements IMTOPDataObject {
    public String client = "wireless";
    public List<SubmitSkuItemModel> goodsParams;

    public void add(SubmitSkuItemModel model) {
        if (goodsParams == null) {
            goodsParams = new ArrayList<>();
        }
        goodsParams.add(model);
    }

    /**
     * A null data list throws NullPointerException from ArrayList.addAll, after goodsParams has
     * already been created.
     */
    public void addAll(List<SubmitSkuItemModel> data) {
        if (goodsParams == null) {
            goodsParams = new ArrayList<>();
        }
        goodsParams.addAll(data);
    }
}
