/*
 * Describes one promotion shown for an offer: an integer type code, a type string, title fields
 * (type, image, text), a description, and a detail section made of a title plus a list of
 * ProDetailListItem entries. Each ProDetailListItem holds text, start and end times as longs,
 * coupon id and type, a seller login id, and discount and start fees as strings. All members are
 * plain accessors, so nothing here checks how the fields relate, for example that the start time
 * comes before the end time.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PromotionModel implements IMTOPDataObject {

    /**
     * Separate from the string type field. The two are set independently, and neither is derived
     * from the other.
     */
    private int utType;

    private String type;

    private String titleType;

    private String titleImg;

    private String titleTxt;

    private String desc;

    private String proDetailTitle;

    /**
     * Stored by reference and null until set. An empty list and null remain two different states
     * for the caller to handle.
     */
    private List<ProDetailListItem> proDetailList;

    public int getUtType() {
        return utType;
    }

    public void setUtType(int utType) {
        this.utType = utType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setProDetailTitle(String proDetailTitle) {
        this.proDetailTitle = proDetailTitle;
    }

    public String getProDetailTitle() {
        return proDetailTitle;
    }

    public void setProDetailList(List<ProDetailListItem> proDetailList) {
        this.proDetailList = proDetailList;
    }

    public List<ProDetailListItem> getProDetailList() {
        return proDetailList;
    }

    /**
     * Static nested, so instances can be built on their own. Nothing links an item back to its
     * PromotionModel.
     */
    public static class ProDetailListItem implements IMTOPDataObject {

        private String detail;

        private String desc;

        /**
         * Both times are raw longs that read 0 when unset. This class checks neither their unit
         * nor their order against endTime.
         */
        private long startTime;

        private long endTime;

        private String couponId;

        private String sellerLoginId;

        private String couponType;

        /**
         * The fees stay strings, so any arithmetic on them needs parsing by the caller.
         */
        private String discountFee;

        private String startFee;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getDiscountFee() {
            return discountFee;
        }

        public void setDiscountFee(String discountFee) {
            this.discountFee = discountFee;
        }

        public String getStartFee() {
            return startFee;
        }

        public void setStartFee(String startFee) {
            this.startFee = startFee;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getSellerLoginId() {
            return sellerLoginId;
        }

        public void setSellerLoginId(String sellerLoginId) {
            this.sellerLoginId = sellerLoginId;
        }

    }
}
