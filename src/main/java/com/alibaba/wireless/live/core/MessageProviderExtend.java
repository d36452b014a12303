/*
 * Groups the custom live message type codes with plain models for the goods, notices and coupons
 * those messages carry.
 */
package com.alibaba.wireless.live.core;

import com.taobao.taolive.sdk.model.message.TBLiveMessage;

public class MessageProviderExtend {
    public static final int MSG_TYPE_GOODS = 30001;
    public static final int MSG_TYPE_COUPONS = 30002;

    public static class OfferModel {
            public String price;
            public String offerUrl;
            public String title;
            public int count;
        public String picUrl;
        public String offerId;

        public OfferModel() {
        }

        /**
         * Copies the id, name, price, picture and link from a shared good; count is not set here
         * and stays 0.
         */
        public OfferModel(TBLiveMessage.ShareGood goodProduct) {
                this.offerId = goodProduct.itemId;
                this.title = goodProduct.itemName;
                this.price = goodProduct.itemPrice;
                this.picUrl = goodProduct.itemPic;
                this.offerUrl = goodProduct.itemUrl;
            }
        }

    /** The streamer's notice (message 30007). */
    public static class NoticeModel {
        public String announcementContent;
        public boolean isDelete;
    }

    public static class CouponsModel {
        public String couponId;
        public String couponName;
        public String couponDesc;
        public String type;
        public String userId;  // 领取人员
    }
}
