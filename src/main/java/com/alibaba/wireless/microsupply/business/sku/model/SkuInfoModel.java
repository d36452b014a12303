/*
 * Carries price, stock and selection for one SKU. There are two stock figures, canBookCount and
 * mkcBookCount, and limitCount decides which one getCanBookCount reports and whether
 * getDiscountAmount returns the discount. resetBookCount copies canBookCount into mkcBookCount
 * when bookedType is 0.
 */
package com.alibaba.wireless.microsupply.business.sku.model;

import com.alibaba.wireless.microsupply.util.PriceUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuInfoModel implements Serializable, IMTOPDataObject {
    private double price;
    public double discntPrice; // 特价的价格
    private long skuId;
    private String specId;
    private long canBookCount;
    private long selectCount;
    private double discountAmount;
    private long mkcBookCount;
    private Integer limitCount;
    public Integer bookedType;

    public CharSequence getPriceString() {
        // The discounted form is used only when a positive special price is below the list price.
        // Both prices are passed as rounded hundredths, so 12.5 and 9.99 become 1250 and 999.
        if (discntPrice > 0 && discntPrice < price) {
            return PriceUtil.formatPriceWithDiscount(Math.round(price * 100), Math.round(discntPrice * 100), null);
        } else {
            return PriceUtil.formatPrice(price);
        }
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public long getCanBookCount() {
        // mkcBookCount is used only when it is positive and limitCount is set and non-zero. For
        // example, mkcBookCount 5 with limitCount 3 gives 5, but with limitCount null or 0 the
        // result is canBookCount.
        if (mkcBookCount > 0 && limitCount != null && limitCount != 0)
            return mkcBookCount;
        return canBookCount;
    }

    public void setCanBookCount(long canBookCount) {
        this.canBookCount = canBookCount;
    }

    public long getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(long selectCount) {
        this.selectCount = selectCount;
    }

    public double getDiscountAmount() {
        // Unlike getCanBookCount, a null limitCount passes here: the discount applies when
        // mkcBookCount is positive and limitCount is null or non-zero, and otherwise the result is
        // 0.0.
        if (mkcBookCount > 0 && (limitCount == null || limitCount != 0))
            return discountAmount;
        return 0.0;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public long getMkcBookCount() {
        return mkcBookCount;
    }

    public void setMkcBookCount(long mkcBookCount) {
        this.mkcBookCount = mkcBookCount;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    public void resetBookCount() {
        // A null bookedType leaves mkcBookCount unchanged.
        if (bookedType != null && bookedType == 0) {
            mkcBookCount = canBookCount;
        }
    }
}
