package com.alibaba.wireless.livecore.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The goods of a live room (answer of LiveCoreBusiness.getGoodsList).
 */
public class LiveOfferData implements IMTOPDataObject {
    public List<Offer> offerList;

    public static class Offer implements IMTOPDataObject {
        public String offerId;
        public String subject;
        public String image;
        public String detailUrl;
        public String minPrice;
        public String fxPrice;
        /** Tags separated by commas. */
        public String offerTags;
        public String tagIconUrl;
        public int likeCount;
        public String index;
        public boolean enable;
        public boolean supportAddCart;
        public List<String> operateList;
        public ShortVideoModel shortVideoModel;
        public Selection selection;
    }

    /** The offer's short video. */
    public static class ShortVideoModel implements IMTOPDataObject {
        public String videoId;
        public String playUrl;
        public String coverUrl;
    }

    /** The part of the live where the streamer presented the offer. */
    public static class Selection implements IMTOPDataObject {
        public String selectionPlayUrl;
        public long startTime;
        public long endTime;
    }
}
