/*
 * Data object for an offer's discount activity. It supplies a list-item layout, a cached
 * multi-line description, and checks of the current time from TimeStampManager against the warm-up
 * and activity windows.
 */
package com.alibaba.wireless.microsupply.detail.pojo.mkc;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferMkcAct implements Serializable, IMTOPDataObject {
    public String activityName;
    public String marketingMembers;
    public String description;
    public long startTime, endTime;
    public Integer discountLimitCount;
    public String excludeAreas;
    public String discountPrice;

    public String time;
    public long hotTime;

    @UIField(bindKey = "itemLayout")
    public int getLayout(){
        return R.layout.detail_mkc_offer_discount_item;
    }

    @UIField(bindKey = "des")
    public String time() {
        // The text is built once and kept in time; a non-empty value already in time is returned
        // as is. Dates use the device's default time zone.
        if (TextUtils.isEmpty(time)) {
            StringBuilder sb = new StringBuilder();
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm:ss");
            sb.append(sdf.format(startTime)).append("~").append(sdf.format(endTime));
            sb.append("期间下单享受");
            sb.append(String.format("优惠活动价%s元", discountPrice));
            if (!TextUtils.isEmpty(marketingMembers)) {
                sb.append("\n优惠人群：").append(marketingMembers);
            }
            // The purchase-limit line is left out when the limit is null or -1.
            if (discountLimitCount != null && discountLimitCount != -1) {
                sb.append(String.format("\n限购数量：每人限购%s件", discountLimitCount));
            }
            time = sb.toString();
        }
        return time;
    }

    /**
     * A zero hotTime means there is no warm-up; otherwise this is true from hotTime through
     * startTime inclusive.
     */
    public boolean isHotStart() {
        long now = TimeStampManager.getServerTime();
        return hotTime != 0 && now >= hotTime && now <= startTime;
    }

    public boolean isActivityStart() {
        long now = TimeStampManager.getServerTime();
        // A zero startTime counts as not started.
        return startTime != 0 && now >= startTime && now <= endTime;
    }
}
