/*
 * Describes one purchasable SKU item: its display name, value model, type and the SkuInfoModel
 * that carries price, stock and the count the buyer picked. SkuListAdapter shows one row per
 * instance and writes the chosen count into getSkuInfo().
 */
package com.alibaba.wireless.microsupply.business.sku.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuBOInfoMap implements Serializable, IMTOPDataObject {
    private SkuValueModel skuValueModel;
    private String skuItemName;
    private SkuInfoModel skuInfo;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SkuValueModel getSkuValueModel() {
        return skuValueModel;
    }

    public void setSkuValueModel(SkuValueModel valueModel) {
        this.skuValueModel = valueModel;
    }

    public String getSkuItemName() {
        return skuItemName;
    }

    public void setSkuItemName(String skuItemName) {
        this.skuItemName = skuItemName;
    }

    public SkuInfoModel getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(SkuInfoModel skuInfo) {
        this.skuInfo = skuInfo;
    }
}
