/*
 * Collapses three marketing lists into one summary of visibility flags and labels for the shop
 * marketing section: discount activities, coupons and first-back entries. All work happens in the
 * constructor, so the fields reflect only the lists passed at construction. Coupon and first-back
 * labels come from the first element only. The discount text joins every activity name.
 */
package com.alibaba.wireless.microsupply.business.detail.model.mkc;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

/**
 * This is the shop marketing summary. Each section starts hidden and is shown only when its list
 * is non-empty.
 */
public class ShopMkcVM {
    @UIField
    public Integer activityVisible = View.GONE;

    @UIField
    public Integer couponsVisible = View.GONE;

    @UIField
    public Integer firstVisible = View.GONE;
    
    /**
     * This initial VISIBLE is always overwritten by the constructor, which bases it on whether
     * discounts or first-backs exist.
     */
    @UIField
    public Integer firstAndActivityVisible = View.VISIBLE;

    @UIField
    public String couponsName = "店铺优惠券";

    @UIField
    public String firstBackName = "";

    @UIField
    public String discountName = "满优惠";

    @UIField
    public String discountDes = "";

    @UIField
    public String couponsDes;
    
    @UIField
    public String firstBackDes;

    /**
     * Null until the constructor's last step, which always assigns VISIBLE or GONE.
     */
    @UIField
    public Integer visible;

    public ShopMkcVM(List<ShopMkcDiscount> shopMkcActivities, List<ShopMkcCoupons> shopMkcCoupons,
        List<ShopMkcFirstBack> shopMkcFirstBacks) {
        boolean hasActivity = false, hasCoupons = false,hasFirstBack = false;
        if (shopMkcActivities != null && shopMkcActivities.size() > 0) {
            hasActivity = true;
            activityVisible = View.VISIBLE;
            for (ShopMkcDiscount discount : shopMkcActivities) {
                // Each name gets a trailing space, so names A and B give "A B ". A null
                // activityName is appended as the text null.
                discountDes += discount.activityName + " ";
            }
        }

        if (shopMkcCoupons != null && shopMkcCoupons.size() > 0) {
            hasCoupons = true;
            couponsVisible = View.VISIBLE;
            // An empty couponTypeName keeps the default title, but couponsDes is taken from the
            // first coupon even when it is null.
            if (!TextUtils.isEmpty(shopMkcCoupons.get(0).couponTypeName)) {
                couponsName = shopMkcCoupons.get(0).couponTypeName;
            }
            couponsDes = shopMkcCoupons.get(0).couponName;
        }

        if (shopMkcFirstBacks != null && shopMkcFirstBacks.size() > 0) {
        	hasFirstBack = true;
            firstVisible = View.VISIBLE;
            if (!TextUtils.isEmpty(shopMkcFirstBacks.get(0).activityTitle)) {
            	firstBackName = shopMkcFirstBacks.get(0).activityTitle;
            }
            firstBackDes = shopMkcFirstBacks.get(0).activityName;
        }
        
        // Discounts and first-backs share one container, so it shows if either list has entries;
        // coupons alone leave it GONE.
        if(hasFirstBack || hasActivity){
        	firstAndActivityVisible = View.VISIBLE;
        }else{
        	firstAndActivityVisible = View.GONE;
        }

        // The whole section hides only when all three lists are null or empty.
        if (!hasActivity && !hasCoupons && !hasFirstBack) {
            visible = View.GONE;
        } else {
            visible = View.VISIBLE;
        }
    }
}
