/*
 * Holds the response of a short-video slice page as public fields. The nested types group the
 * video, the streamer and the shown offer. Page-level values such as cover, share and coupon toast
 * data sit next to these groups as flat fields.
 */
package com.alibaba.wireless.live.business.slice.mtop;

import com.alibaba.wireless.livecore.bean.StyleData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveSliceData implements IMTOPDataObject {
    public List<StyleData> styleDatas;
    public VideoModel videoModel;
    public String offerId;
    public UserInfo streamerModel;
    public OfferInfo offerModel;
    public boolean isFollow;
    public String videoId;
    public String loginId;
    public String coverImg;
    public String recordUrl;
    public String shareUrl;
    /**
     * Stays false unless the response sets it, so sharing is off when the field is absent.
     */
    public boolean openShare = false;
    public String expo_data;
    public String shareTemplate;
    public String sendCouponToastText;

    public static class VideoModel {
        public String feedId;
        public String playUrl;
        public String offerId;
        public String liveId;

    }

    public static class UserInfo implements IMTOPDataObject {
        public String userId;
        public String loginId;
        public String memberId;
        public String iconUrl;
        public String location;
        public String companyName;
        public String houseNo;
        public String streamerHomePage;
    }

    public static class OfferInfo implements IMTOPDataObject {
        public String id;
        public String title;
        public String price;
        public String mainPic;
        public String offerDetailUrl;
        public String saleAmount;
        /**
         * Left null when the response has no list, so readers must check before iterating.
         */
        public List<String> operateList;
        /**
         * Primitive fields such as likeCount and the two flags below default to 0 and false when
         * the response omits them.
         */
        public int likeCount;
        public boolean canLikeOffer;
        public boolean canAddCart;
    }
}
