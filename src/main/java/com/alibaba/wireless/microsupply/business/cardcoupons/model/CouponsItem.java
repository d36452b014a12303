/*
 * Coupon record from mtop that also serves as its row's view model. UIField getters supply the
 * layout, background and texts, and each text is coloured by valid(). Money fields are in cents
 * and divided by 100 for display. time() formats the date range once and caches it in the time
 * field.
 */
package com.alibaba.wireless.microsupply.business.cardcoupons.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 优惠券数据model
 */
public class CouponsItem implements Serializable, IMTOPDataObject {

    /**
     * 优惠券有效期起始时间
     */
    public long startTime;
    /**
     * 优惠券有效期结束时间
     */
    public long endTime;
    /**
     * 优惠券名称
     */
    public String couponName;
    /**
     * 优惠券面值，1000类型long代表10块钱
     */
    public long discountFee;
    /**
     * 优惠券类型
     */
    public int couponType;
    /**
     * 使用门槛
     */
    public long startFee;
    /**
     * 公司名称
     */
    public String commpanyName;
    /**
     * 卖家id
     */
    public String loginID;
    /**
     * 是否过期
     */
    public boolean expire;
    public boolean freeFreight;
    public long couponId;
    /**
     * 优惠券状态：1（有效）
     */
    public int couponStatus;
    /**
     * 临时变量，优惠券显示文案
     */
    public String time;
    /**
     * 优惠券类型文案
     */
    public String couponTypeName;

    public boolean valid() {
        // A coupon is valid only when couponStatus is 1 and it has not expired. This drives the
        // background, text colour and button text.
        return this.couponStatus == 1 && !expire;
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.my_coupons_item;
    }

    @UIField(bindKey = "couponBg")
    public Integer couponBg() {
        return valid() ? R.drawable.coupons_normal : R.drawable.coupons_disable;
    }

    private CharSequence setForegroundColor(String str) {
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(str);
        if (valid()) {
            // The whole text is tinted brown when valid and grey otherwise.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#9b6f48")), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    @UIField(bindKey = "price")
    public CharSequence price() {
        // Converts cents to yuan: discountFee 1000 becomes 10.0 before PriceUtil.fnum formats it.
        return setForegroundColor(PriceUtil.fnum.format(discountFee / 100.0));
    }

    @UIField(bindKey = "priceTag")
    public CharSequence priceTag() {
        return setForegroundColor("￥");
    }

    @UIField(bindKey = "couponsBtnText")
    public CharSequence couponsBtnText() {
        return (valid()) ? setForegroundColor("立即使用") : setForegroundColor("已失效");

    }

    @UIField(bindKey = "shopName")
    public CharSequence shopName() {
        return setForegroundColor(commpanyName);
    }

    @UIField(bindKey = "startFee")
    public CharSequence name() {
        // Plain double concatenation, so startFee 5000 shows as 满50.0元可用 with a trailing .0.
        return setForegroundColor("满" + (startFee / 100.0) + "元可用");
    }

    @UIField(bindKey = "time")
    public CharSequence time() {
        // The range is formatted only while time is empty, then reused. Each long is taken as
        // epoch milliseconds in the default time zone.
        if (TextUtils.isEmpty(time)) {
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH时");
            time = "活动时间: " + format.format(startTime) + "~" + format.format(endTime);
        }
        return setForegroundColor(time);
    }
}
