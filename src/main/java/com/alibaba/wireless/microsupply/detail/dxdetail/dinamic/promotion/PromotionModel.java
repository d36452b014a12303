/*
 * Holds the promotion data that PromotionEventHandler receives from a Dinamic event; fastjson
 * fills it from the event's JSON through the setters and the public titleBgImg field. utType picks
 * the UT click name the handler logs, and type picks which popup is shown or whether a page opens
 * instead. ProDetailListItem describes one row of proDetailList. Coupon rows supply sellerLoginId,
 * couponId and couponType to the apply-coupon request, and activity rows supply detailUrl for
 * navigation.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PromotionModel {

    //取值：0  [这部分优惠]
    //1  [店铺活动]
    //2  [滚出设别的优惠券]
    //3 [跨店优惠券]
    private int utType;

    public int getUtType() {
        return utType;
    }

    public void setUtType(int utType) {
        this.utType = utType;
    }
    //弹出板块的类型 ：活动"activity"  优惠券"coupon"
    private String type;

    private String titleType;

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
    //标题上的图片
    private String titleImg;
    //标题背景图
    public String titleBgImg;
    //标题上的配文字
    private String titleTxt;
    private String desc;
    //弹出板块的标题
    private String proDetailTitle;
    /**
     * Stays null when the JSON has no list; nothing in this class replaces it with an empty list.
     */
    private List<ProDetailListItem> proDetailList;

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
     * One popup row. All its fields are private with plain accessors, so fastjson fills them the
     * same way as the outer model.
     */
    public static class ProDetailListItem implements IMTOPDataObject {
        //活动优惠的 描述文字和按钮上的文字
        private String detail;
        private String desc;
        private String couponId;
        private String couponType;
        /**
         * Fees are kept as strings; no parsing or arithmetic on them happens here.
         */
        private String discountFee;
        private String startFee;
        /**
         * Stays 0 when the JSON omits it, as does endTime.
         */
        private long startTime;
        private long endTime;
        /**
         * Sent as the "loginID" parameter of the apply-coupon request; couponId and couponType are
         * sent unchanged under their own names.
         */
        private String sellerLoginId;

        private String detailTitle;
        /**
         * Opened through Nav when an activity row is tapped; a null or empty URL skips navigation.
         */
        private String detailUrl;
        private String detailUrlTxt;
        private String rightImage;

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

        public String getDetailTitle() {
            return detailTitle;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getDetailUrlTxt() {
            return detailUrlTxt;
        }

        public void setDetailUrlTxt(String detailUrlTxt) {
            this.detailUrlTxt = detailUrlTxt;
        }

        public String getRightImage() {
            return rightImage;
        }

        public void setRightImage(String rightImage) {
            this.rightImage = rightImage;
        }
    }
}
