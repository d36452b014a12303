/*
 * Merges two marketing lists, limited-time red packets first and then coupons, into one observable
 * list of view-model POJOs for the UI to bind. The constructor only stores the two lists and the
 * display name, so `list` holds nothing until build() runs. In each non-empty source list, only
 * the first item gets its header visibility set to VISIBLE, so each group shows one header.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import android.view.View;

import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcDiscount;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcFirstBack;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupplyFirstAndCouponPojo implements Serializable {

    /**
     * 限时红包列表
     */
    private List<ShopMkcFirstBack> shopMkcFirstBacks;
    /**
     * 优惠券列表
     */
    private List<ShopMkcDiscount> shopMkcActivities;
    /**
     * Observable list the UI binds to; build() replaces its whole contents.
     */
    public OBListField list = new OBListField();
    /**
     * UI
     */
    @UIField(bindKey = "template")
    public String name;

    public SupplyFirstAndCouponPojo(List<ShopMkcFirstBack> shopMkcFirstBacks, List<ShopMkcDiscount> shopMkcActivities, String category_name) {
        this.shopMkcFirstBacks = shopMkcFirstBacks;
        this.shopMkcActivities = shopMkcActivities;
        this.name = category_name;
    }

    /**
     * Example: two red packets and one coupon give three items in that order, with headers turned
     * on for items 0 and 2. A null source list is skipped, so two nulls give an empty list.
     * Calling build() again rebuilds the list from scratch from the same source lists.
     */
    public void build() {
        List<ViewModelPOJO> list = new ArrayList<ViewModelPOJO>();
        int size;
        if (shopMkcFirstBacks != null) {
            size = shopMkcFirstBacks.size();
            for (int i = 0; i < size; i++) {
                ShopMkcFirstBack shopMkcActivity = shopMkcFirstBacks.get(i);
                if (i == 0) {
                    shopMkcActivity.visible = View.VISIBLE; //显示限时送模块的header
                }
                list.add(POJOBuilder.build(shopMkcActivity));
            }
        }
        if (shopMkcActivities != null) {
            size = shopMkcActivities.size();
            for (int i = 0; i < size; i++) {
                ShopMkcDiscount shopMkcActivity = shopMkcActivities.get(i);
                if (i == 0) {
                    shopMkcActivity.visibilityCoupon = View.VISIBLE; //显示优惠券模块的header
                }
                list.add(POJOBuilder.build(shopMkcActivities.get(i)));
            }
        }

        // The contents are set in one call, only after both groups are assembled.
        this.list.set(list);
    }

}
