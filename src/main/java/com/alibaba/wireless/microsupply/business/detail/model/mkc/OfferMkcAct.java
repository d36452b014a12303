/*
 * Holds one product-level marketing activity received as an MTOP data object and turns it into
 * display values for a bound list item. The description text is built on the first call and cached
 * in the time field. Two checks compare the server clock with the warm-up, start and end
 * timestamps to tell which phase the activity is in.
 */
package com.alibaba.wireless.microsupply.business.detail.model.mkc;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferMkcAct implements Serializable, IMTOPDataObject {
    public String activityName;
    public String description;
    public Integer discountLimitCount;
    public String discountPrice;
    public long endTime;
    public String excludeAreas;
    /**
     * 活动的预热时间
     */
    public long hotTime;
    public String marketingMembers;
    public long startTime;

    // 时间
    public String time;

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.detail_mkc_offer_discount_item;
    }

    /**
     * Builds the text once and stores it in time, so later calls return the cached string even if
     * the timestamps change. The pattern has no time zone set, so dates print in the device's
     * default zone.
     */
    @UIField(bindKey = "des")
    public String time() {
        if (TextUtils.isEmpty(time)) {
            StringBuilder builder = new StringBuilder();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");
            builder.append(simpleDateFormat.format(startTime)).append("~")
                    .append(simpleDateFormat.format(endTime)).append("期间下单享受")
                    .append(String.format("优惠活动价%s元", discountPrice));
            if (!TextUtils.isEmpty(marketingMembers)) {
                builder.append("\n优惠人群：").append(marketingMembers);
            }
            // Both null and -1 skip the purchase-limit line; a value of 2 appends the per-person
            // limit line with 2.
            if (discountLimitCount != null && discountLimitCount != -1) {
                builder.append(String.format("\n限购数量：每人限购%s件", discountLimitCount));
            }
            time = builder.toString();
        }
        return time;
    }

    /**
     * True only from hotTime through startTime, inclusive; a zero hotTime means there is no
     * warm-up phase.
     */
    public boolean isHotStart() {
        long now = TimeStampManager.getServerTime();
        return hotTime != 0 && now >= hotTime && now <= startTime;
    }

    /**
     * Inclusive on both ends, so at exactly endTime the activity still counts as running; a zero
     * startTime always yields false.
     */
    public boolean isActivityStart() {
        long now = TimeStampManager.getServerTime();
        return startTime != 0 && now >= startTime && now <= endTime;
    }
}
