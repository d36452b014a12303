package com.alibaba.wireless.livecore.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The offers presented in a replay, each with its time in the replay (answer of the
 * TIME_SHIFT_GOODS_LIST request).
 */
public class TimeShiftOfferData implements IMTOPDataObject {
    public List<Offer> offerList;

    public static class Offer implements IMTOPDataObject {
        public String offerId;
        public String mainPic;
        public String price;
        public String index;
        public String offerDetailUrl;
        /** Seconds from the start of the replay. */
        public int offsetTime;
    }
}
