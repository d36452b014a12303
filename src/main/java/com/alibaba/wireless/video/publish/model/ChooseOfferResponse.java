/*
 * Parsed mtop answer: data holds the page's number, the page count and that page's offers, which
 * ChooseOfferDomainModel merges and turns into rows.
 */
package com.alibaba.wireless.video.publish.model;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The answer of mtop.alibaba.offervideo.searchofferinusershop2: one page of the user's offers.
 */
public class ChooseOfferResponse extends BaseOutDo {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IMTOPDataObject {
        public int currentPage;
        public int totalPage;
        public List<OfferModel> offerList;
    }
}
