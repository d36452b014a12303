/*
 * Models one shop discount activity for a list item. Its display name joins the activity name with
 * the first promotion template, and a boolean reports whether an excluded-area note exists. The
 * date range is formatted once in the GMT+8 zone and cached in time.
 */
package com.alibaba.wireless.microsupply.business.detail.model.mkc;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopMkcDiscount implements Serializable, IMTOPDataObject {
    public String activityName;
    public int activityType;
    @UIField
    public String areaExclude;
    public String description;
    public long endTime;
    @UIField(bindKey = "visibilityCoupon")
    public int visibilityCoupon;
    /**
     * 活动的优惠模板
     */
    public List<String> promotionTemplates;
    public long startTime;
    // 时间
    public String time;

    /**
     * View.INVISIBLE stays in effect until something else sets the field.
     */
    public ShopMkcDiscount() {
        visibilityCoupon = View.INVISIBLE;
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.detail_mkc_discount_item;
    }

    /**
     * For templates ["A","B"] and activityName X, the result is X, a full-width colon, then A;
     * later templates are ignored. A null or empty list gives the bare activityName.
     */
    @UIField(bindKey = "name")
    public String name() {
        return promotionTemplates != null && promotionTemplates.size() > 0
            ? activityName + "：" + promotionTemplates.get(0) : activityName;
    }

    /**
     * Returns a boolean, not a View constant like visibilityCoupon; an empty or null areaExclude
     * gives false.
     */
    @UIField(bindKey = "areaExcludeVisibility")
    public boolean areaExcludeVisibility() {
        return !TextUtils.isEmpty(areaExclude);
    }

    @UIField(bindKey = "time")
    public String time() {
        if (TextUtils.isEmpty(time)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");
            // Fixing the zone to GMT+08:00 prints the same range on any device, unlike the coupon
            // and product activity labels, which use the default zone.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            time = "活动时间: " + simpleDateFormat.format(startTime) + "~"
                + simpleDateFormat.format(endTime);
        }
        return time;
    }
}
