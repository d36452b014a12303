/*
 * Holds an offer as a whole: its id, image, subject, unit, price, the SKU groups, and order and
 * promotion data. Besides getters and setters it derives two values from the groups.
 * SkuListAdapter uses getSkuVectorCount to decide when a count change also selects the item, and
 * getMkcBookedCount sums mkcBookCount over every item of every group.
 */
package com.alibaba.wireless.microsupply.business.sku.model;

import com.alibaba.wireless.microsupply.business.sku.mtop.OrderParamModel;
import com.alibaba.wireless.microsupply.helper.price.CrossPromotion;

import java.io.Serializable;
import java.util.List;

public class SkuOfferModel implements Serializable {
    private long offerId;
    private String offerImg;
    private String subject;
    private String offerUnit;
    private List<SkuBOModel> skuBOModels;
    private String price;
    private long canBookedAmount;
    private OrderParamModel orderParamModel;
    private String detailSecret;
    public String activityTag;
    public Integer discountLimitCount;
    public CrossPromotion crossPromotion;
    public String fundDiscount;
    public int denyType;
    public String supplierLoginId;
    public String supplierName;

    public Integer getDiscountLimitCount() {
        return discountLimitCount;
    }

    public void setDiscountLimitCount(Integer discountLimitCount) {
        this.discountLimitCount = discountLimitCount;
    }

    public long getCanBookedAmount() {
        return canBookedAmount;
    }

    public void setCanBookedAmount(long canBookedAmount) {
        this.canBookedAmount = canBookedAmount;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public List<SkuBOModel> getSkuBOModels() {
        return skuBOModels;
    }

    public void setSkuBOModels(List<SkuBOModel> skuBOModels) {
        this.skuBOModels = skuBOModels;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOfferImg() {
        return offerImg;
    }

    public void setOfferImg(String img) {
        offerImg = img;
    }

    public String getOfferUnit() {
        // A null unit reads as an empty string, so it can be handed to NumChangeView directly.
        if (offerUnit == null) {
            return "";
        }

        return offerUnit;
    }

    public void setOfferUnit(String unit) {
        offerUnit = unit;
    }

    /**
     * Returns -1 for a null or empty group list, 0 for a single group named 默认 (default), 1 for
     * any other single group, and the group count otherwise; for example, groups named red and
     * blue give 2.
     */
    public int getSkuVectorCount() {
        if (skuBOModels != null && skuBOModels.size() > 0) {
            if (skuBOModels.size() == 1) {
                if (skuBOModels.get(0).getSkuName().equals("默认")) {
                    return 0;
                }
                return 1;
            } else {
                return skuBOModels.size();
            }
        } else {
            return -1;
        }
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public OrderParamModel getOrderParamModel() {
        return orderParamModel;
    }

    public void setOrderParamModel(OrderParamModel orderParamModel) {
        this.orderParamModel = orderParamModel;
    }

    /**
     * Walks every item of every group and reads the raw mkcBookCount, not getCanBookCount, so
     * limitCount has no effect on this total.
     */
    public long getMkcBookedCount() {
        long total = 0;

        for (SkuBOModel skuBOModel : skuBOModels) {
            for (SkuBOInfoMap map : skuBOModel.getSkuItems()) {
                total += map.getSkuInfo().getMkcBookCount();
            }

        }

        return total;
    }

    public String getDetailSecret() {
        return detailSecret;
    }

    public void setDetailSecret(String detailSecret) {
        this.detailSecret = detailSecret;
    }
}
