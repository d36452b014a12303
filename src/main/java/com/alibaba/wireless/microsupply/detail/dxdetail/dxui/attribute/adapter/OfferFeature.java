package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.attribute.adapter;

/**
 * One attribute of an offer (an item of the component's propsList): name, value and unit.
 */
public class OfferFeature {

    private String name;
    private String value;
    private String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
