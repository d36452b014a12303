package com.alibaba.wireless.microsupply.business.detail.model.offer;

import android.view.View;

import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDetailCarriageInsurance implements IMTOPDataObject {
    @UIField
    public String name;
    public String desc;
    @UIField
    public Integer insuranceVisible;

    /**
     * These are the default label and description. insuranceVisible View.VISIBLE shows the row
     * until it is reset.
     */
    public OfferDetailCarriageInsurance() {
        name = "运费险";
        desc = "运费险描述";
        insuranceVisible = View.VISIBLE;
    }
}
