/*
 * Represents one shop coupon for a bound list item, turning fee amounts stored in hundredths into
 * decimal text and building a cached date-range label.
 */
package com.alibaba.wireless.microsupply.business.detail.model.mkc;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopMkcCoupons implements Serializable, IMTOPDataObject {
    public long couponId;
    public String couponName;
    public int couponStatus;
    public int couponType;
    public String couponTypeName;
    public long discountFee;
    public long endTime;
    public boolean freeFreight;
    public long startFee;
    public long startTime;

    // 时间
    public String time;

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.detail_mkc_coupons_item;
    }

    /**
     * Divides by 100.0, so 1550 becomes "15.5"; Java's double formatting gives "20.0" for 2000,
     * not "20".
     */
    @UIField(bindKey = "price")
    public String price() {
        return "" + discountFee / 100.0;
    }

    /**
     * Bound under the key startFee despite the method name; a startFee of 10000 puts 100.0 into
     * the threshold text.
     */
    @UIField(bindKey = "startFee")
    public String name() {
        return "满" + (startFee / 100.0) + "元可用";
    }

    /**
     * Cached in time on the first call; the pattern shows the hour only and uses the device's
     * default time zone.
     */
    @UIField(bindKey = "time")
    public String time() {
        if (TextUtils.isEmpty(time)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日HH时");
            time = "活动时间: " + simpleDateFormat.format(startTime) + "~" + simpleDateFormat.format(endTime);
        }
        return time;
    }
}
