/*
 * Carries the benefit-tag response from MTOP as a map from offer id to that offer's
 * SingleOfferBenefit.
 */
package com.alibaba.wireless.microsupply.supplier.detail.helper;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;

public class TagResponse extends BaseOutDo {

    private HashMap<Long, SingleOfferBenefit> data;

    public HashMap<Long, SingleOfferBenefit> getData() {
        return data;
    }

    public void setData(HashMap<Long, SingleOfferBenefit> data) {
        this.data = data;
    }

}
