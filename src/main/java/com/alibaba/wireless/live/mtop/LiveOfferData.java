/*
 * Holds a list of offers in resultModel; each Offer carries a numeric offerId plus string price,
 * subject, detail link, image and index fields.
 */
package com.alibaba.wireless.live.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveOfferData implements IMTOPDataObject {
    public List<Offer> resultModel;

    public static class Offer implements IMTOPDataObject {
        public long offerId;
        public String minPrice;
        public String subject;
        public String detailUrl;
        public String image;
        public String index;
    }
}
