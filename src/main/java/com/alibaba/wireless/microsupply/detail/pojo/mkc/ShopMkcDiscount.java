/*
 * Data object for one shop discount activity, giving its list-item layout, a display name, an
 * area-exclusion flag and a cached activity-time text.
 */
package com.alibaba.wireless.microsupply.detail.pojo.mkc;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopMkcDiscount implements Serializable, IMTOPDataObject {
    public long startTime, endTime;
    public String activityName;
    public String time;
    public int activityType;
    public List<String> promotionTemplates;
    public String description;


    @UIField
    public String areaExclude;

    /**
     * Starts invisible, which keeps its layout space.
     */
    @UIField(bindKey = "visibilityCoupon")
    public int visibilityCoupon = View.INVISIBLE;

    @UIField(bindKey = "itemLayout")
    public int getLayout(){return R.layout.detail_mkc_discount_item;}

    @UIField(bindKey = "name")
    public String name() {
        // Appends the first promotion template after a full-width colon when the list is
        // non-empty; otherwise only the activity name is shown.
        return promotionTemplates != null && promotionTemplates.size() > 0 ? activityName + "：" + promotionTemplates.get(0) : activityName;
    }

    @UIField(bindKey = "areaExcludeVisibility")
    public boolean areaExcludeVisibility() {
        return !TextUtils.isEmpty(areaExclude);
    }

    @UIField(bindKey = "time")
    public String time() {
        if (TextUtils.isEmpty(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm:ss");
            // Dates are fixed to GMT+08:00 rather than the device zone, and the text is cached in
            // time after the first call.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            time = "活动时间: " + sdf.format(startTime) + "~" + sdf.format(endTime);
        }
        return time;
    }
}
