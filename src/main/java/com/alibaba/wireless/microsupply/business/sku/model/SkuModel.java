/*
 * One SKU property: its name and the list of values it can take. getProp returns an empty string
 * in place of null, so callers can use the name without a null check.
 */
package com.alibaba.wireless.microsupply.business.sku.model;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuModel implements Serializable, IMTOPDataObject {
    private String prop;
    private List<SkuValueModel> value;

    public String getProp() {
        if (prop == null) {
            return "";
        }
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public List<SkuValueModel> getValue() {
        return value;
    }

    public void setValue(List<SkuValueModel> value) {
        this.value = value;
    }
}
