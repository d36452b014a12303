/*
 * Holds a shop's first-order rebates and discount activities for one bindable list, with name
 * bound under the template key. The constructor only stores the two lists. build must run before
 * the list has content, and it rewrites the list each time it runs.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import android.view.View;

import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcDiscount;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcFirstBack;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupplyFirstAndCouponPojo implements Serializable{
    public OBListField list = new OBListField();
    @UIField(bindKey = "template")
    public String name;
    private List<ShopMkcFirstBack> shopMkcFirstBacks;
    private List<ShopMkcDiscount> shopMkcActivities;
    public SupplyFirstAndCouponPojo(List<ShopMkcFirstBack> first, List<ShopMkcDiscount> coupon,String name) {
        this.shopMkcFirstBacks = first;
        this.shopMkcActivities = coupon;
        this.name = name;
    }
    /**
     * Rebates are added before discounts. Only index 0 of each group is set to VISIBLE, so with
     * two rebates and three discounts the first and third rows are marked, and the rest keep their
     * own value. Null lists are skipped, so the list is empty when both are null.
     */
    public void build() {
        List<ViewModelPOJO> viewModelPOJOs = new ArrayList<ViewModelPOJO>();
        if (shopMkcFirstBacks != null) {
            for (int i = 0; i < shopMkcFirstBacks.size();i++) {
                ShopMkcFirstBack firstBack = shopMkcFirstBacks.get(i);
                if (i == 0) {
                    firstBack.visible = View.VISIBLE;
                }
                viewModelPOJOs.add(POJOBuilder.build(firstBack));
            }
        }
        if (shopMkcActivities != null ) {
            for (int i = 0; i < shopMkcActivities.size();i++) {
                ShopMkcDiscount coupon = shopMkcActivities.get(i);
                if (i == 0) {
                    coupon.visibilityCoupon = View.VISIBLE;
                }
                viewModelPOJOs.add(POJOBuilder.build(shopMkcActivities.get(i)));
            }
        }
        list.set(viewModelPOJOs);

    }
}
