/*
 * Wraps the benefits reply as a map from offer id to that offer's benefit details, handed whole to
 * TagCallBack.success.
 */
package com.alibaba.wireless.microsupply.helper.tag;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;

public class TagResponse extends BaseOutDo {

    private HashMap<Long, SingleOfferBenefit> data;

    @Override
    public HashMap<Long, SingleOfferBenefit> getData() {

        return data;
    }

    public void setData(HashMap<Long, SingleOfferBenefit> data) {
        this.data = data;
    }
}
