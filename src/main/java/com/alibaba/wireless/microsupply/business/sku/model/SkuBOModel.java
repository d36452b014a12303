/*
 * Groups SKU items under one name, and SkuAdapter shows each group as a pager page titled with
 * that name. Equality and hash use only skuName, so lookups such as List.indexOf match groups by
 * name alone.
 */
package com.alibaba.wireless.microsupply.business.sku.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuBOModel implements Serializable, IMTOPDataObject {
    private SkuValueModel skuValueModel;
    private String skuName;
    private List<SkuBOInfoMap> skuItems;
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

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public List<SkuBOInfoMap> getSkuItems() {
        return skuItems;
    }

    public void setSkuItems(List<SkuBOInfoMap> skuItems) {
        this.skuItems = skuItems;
    }

    /**
     * Creates the list on first add, so a group built only through addSkuItem never has a null
     * list.
     */
    public void addSkuItem(SkuBOInfoMap skuItem) {
        if (skuItems == null) {
            skuItems = new ArrayList<SkuBOInfoMap>();
        }
        skuItems.add(skuItem);
    }

    /**
     * Sums selectCount over all items, and a null or empty list gives 0; for example, counts 2, 0
     * and 5 give 7.
     */
    public int getTotalSelectedCount() {
        int count = 0;
        if (skuItems != null && skuItems.size() != 0) {
            for (SkuBOInfoMap info : skuItems) {
                count += info.getSkuInfo().getSelectCount();
            }
        }

        return count;
    }

    /**
     * Two groups with the same skuName are equal whatever items they hold; two null names are also
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SkuBOModel that = (SkuBOModel) o;

        if (skuName != null ? !skuName.equals(that.skuName) : that.skuName != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return skuName != null ? skuName.hashCode() : 0;
    }
}
