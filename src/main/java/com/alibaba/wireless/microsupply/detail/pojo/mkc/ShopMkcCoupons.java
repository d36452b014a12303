/*
 * Data object for one shop coupon, turning its fee fields (divided by 100 for display) and its
 * time window into text for a coupon list item.
 */
package com.alibaba.wireless.microsupply.detail.pojo.mkc;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopMkcCoupons implements Serializable, IMTOPDataObject {
    public long couponId;
    public String couponName;
    public String couponTypeName;
    public int couponStatus;
    public int couponType;
    public boolean freeFreight;
    public long startFee;
    public long discountFee;
    public long startTime;
    public long endTime;
    public String time;
    @UIField
    public String rightImage;

    @UIField(bindKey = "itemLayout")
    public int getLayout(){
        return R.layout.detail_mkc_coupons_item;
    }

    @UIField(bindKey = "price")
    public String price(){
        // Divides by 100.0, so 1500 shows as "15.0".
        return "" + discountFee / 100.0d;
    }

    @UIField(bindKey = "startFee")
    public String name() {
        return "满" + startFee / 100.0d + "元可用";
    }

    @UIField(bindKey = "time")
    public String time() {
        if (TextUtils.isEmpty(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH时");
            // Built once in the default time zone, to the hour, then reused from time.
            time = "活动时间: " + sdf.format(startTime) + "~" + sdf.format(endTime);
        }
        return time;
    }

    @UIField(bindKey = "rightImageVisible")
    public int rightImageVisible() {
        // The right-side image is hidden and takes no space when rightImage is null or empty.
        return TextUtils.isEmpty(rightImage) ? View.GONE : View.VISIBLE;
    }
}
