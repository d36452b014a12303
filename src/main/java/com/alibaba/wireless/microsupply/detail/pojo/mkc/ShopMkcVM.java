/*
 * Builds the visibility flags and summary texts of the shop promotions section from the discount,
 * coupon and first-order-return lists, plus an optional cross promotion. Each non-empty list shows
 * its row, and the coupon and first-order-return rows take their texts from the first element
 * only. The section as a whole is hidden only when every source is empty or absent.
 */
package com.alibaba.wireless.microsupply.detail.pojo.mkc;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.helper.price.CrossPromotion;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class ShopMkcVM {
    @UIField
    public Integer visible;

    /**
     * Left null unless the four-argument constructor receives a cross promotion.
     */
    @UIField
    public Integer crosspromotionVisible;
    @UIField
    public Integer activityVisible = View.GONE;
    @UIField
    public Integer firstVisible = View.GONE;
    @UIField
    public Integer couponsVisible = View.GONE;
    //满减和店铺首单 容器可见性
    @UIField
    public Integer firstAndActivityVisible = View.VISIBLE;

    @UIField
    public String crosspromotionName;
    @UIField
    public String discountName;
    @UIField
    public String firstBackName;
    @UIField
    public String couponsName;

    @UIField
    public String crosspromotionDes;
    @UIField
    public String discountDes;
    @UIField
    public String firstBackDes;
    @UIField
    public String couponsDes;

    /**
     * Null and empty lists are treated the same; the defaults set first remain when a source is
     * empty, while couponsDes and firstBackDes stay null.
     */
    public ShopMkcVM(List<ShopMkcDiscount> discounts, List<ShopMkcCoupons> coupons, List<ShopMkcFirstBack> firstBack) {
        couponsName = "店铺优惠券";
        firstBackName = "";
        discountName = "满优惠";
        discountDes = "";

        boolean sd = false;//店铺满减
        boolean sc = false;//优惠券
        boolean sf = false;//店铺首单返

        if (discounts != null && discounts.size() > 0) {
            activityVisible = View.VISIBLE;
            for (ShopMkcDiscount item: discounts) {
                // Each name is followed by a space, so names A and B give "A B ".
                discountDes += item.activityName + " ";
            }
            sd = true;
        }

        if (coupons != null && coupons.size() > 0) {
            couponsVisible = View.VISIBLE;
            // The default title is kept when the first coupon's type name is empty.
            if(!TextUtils.isEmpty(coupons.get(0).couponTypeName)){
                couponsName = coupons.get(0).couponTypeName;
            }
            couponsDes = coupons.get(0).couponName;
            sc = true;
        }

        if (firstBack != null && firstBack.size() > 0) {
            firstVisible = View.VISIBLE;
            if(!TextUtils.isEmpty(firstBack.get(0).activityTitle)){
                firstBackName = firstBack.get(0).activityTitle;
            }
            firstBackDes = firstBack.get(0).activityName;
            sf = true;
        }

        // The shared container for discounts and first-order return is hidden only when both are
        // absent; coupons do not count.
        if (!sf && !sd) {
            firstAndActivityVisible = View.GONE;
        } else {
            firstAndActivityVisible = View.VISIBLE;
        }
        if (!sd && !sc && !sf) {
            visible = View.GONE;
        } else {
            visible = View.VISIBLE;
        }
    }

    public ShopMkcVM(List<ShopMkcDiscount> discounts, List<ShopMkcCoupons> coupons, List<ShopMkcFirstBack> firstBack, CrossPromotion crossPromotion) {
        this(discounts, coupons, firstBack);
        // A cross promotion makes the whole section visible even when all three lists were empty;
        // an empty title or desc leaves that field null.
        if(crossPromotion != null){
            crosspromotionVisible = View.VISIBLE;
            if(!TextUtils.isEmpty(crossPromotion.title)){
                crosspromotionName = crossPromotion.title;
            }
            if(!TextUtils.isEmpty(crossPromotion.desc)){
                crosspromotionDes = crossPromotion.desc;
            }
            visible = View.VISIBLE;
        }
    }
}
