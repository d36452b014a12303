/*
 * Holds raw SKU data from a server response: the list of SKU properties with their values, and a
 * map from string keys to each SKU's SkuInfoModel. It has no logic beyond getters and setters.
 */
package com.alibaba.wireless.microsupply.business.sku.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuDataModel implements Serializable, IMTOPDataObject {
    private List<SkuModel> skuProps;
    private Map<String, SkuInfoModel> skuInfoMap;

    public List<SkuModel> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<SkuModel> skuProps) {
        this.skuProps = skuProps;
    }

    public Map<String, SkuInfoModel> getSkuInfoMap() {
        return skuInfoMap;
    }

    public void setSkuInfoMap(Map<String, SkuInfoModel> skuInfoMap) {
        this.skuInfoMap = skuInfoMap;
    }
}
