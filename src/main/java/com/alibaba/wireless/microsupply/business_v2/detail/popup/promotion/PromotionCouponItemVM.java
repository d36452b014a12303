/*
 * Turns one promotion detail entry into a coupon row. build keeps the raw entry, formats the
 * discount with a half-size currency sign, builds a minimum-spend text, and joins the start and
 * end times into a validity range. The entry stays available through getCouponItemData, and
 * onEvent logs ClickEvents that reach this object.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.popup.promotion;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.PromotionModel;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardItem;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.util.UIField;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PromotionCouponItemVM implements IPopUpBoardItem<PromotionModel.ProDetailListItem>{


    /**
     * The raw entry is kept so it can be read back after build, or replaced through
     * setCouponItemData without reformatting the display fields.
     */
    PromotionModel.ProDetailListItem couponItemData;


    @UIField
    SpannableString discountFee;

    @UIField
    String startFee;

    @UIField
    String timeLimit;


    @Override
    @UIField(bindKey = "itemLayout")
    public int getItemLayoutId() {
        return R.layout.cyb_promotion_coupon_popup_item;
    }


    @Override
    public void build(PromotionModel.ProDetailListItem item) {
        this.couponItemData = item;
        discountFee = getDiscountFee(item.getDiscountFee());
        startFee = getStartFee(item.getStartFee());
        // The times go through Date(long), so they are read as epoch milliseconds. The result
        // reads as a fixed label, then the start time, a hyphen and the end time, each shaped
        // MM.dd HH:mm:ss with no year.
        timeLimit = "使用期限 " + timestamp2String(item.getStartTime()) + "-" + timestamp2String(item.getEndTime());
    }


    // 在这里监听被点击时的消息：
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Runs on the main thread when an event is delivered. The event's item data must be
        // non-null, or the toString call throws.
        Log.d("PromotionCouponItemVM", "onEvent: " + event.getItemData().toString());
    }


    /**
     * Gives an empty span for a null or empty amount. Otherwise "20" becomes "¥20", and only the
     * span over index 0 to 1, the currency sign, is drawn at 0.5 relative size.
     */
    private SpannableString getDiscountFee(String rawDiscount) {
        SpannableString discount;
        if (TextUtils.isEmpty(rawDiscount)) {
            discount = new SpannableString("");
        } else {
            discount = new SpannableString("¥" + rawDiscount);

            // shrink the currency sign to half size
            discount.setSpan(new RelativeSizeSpan(0.5F),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return discount;
    }

    /**
     * A null or empty fee gives "". Otherwise "100" is wrapped into the fixed text as "满100元可用".
     */
    private String getStartFee(String rawFee) {
        String fee;
        if (TextUtils.isEmpty(rawFee)) {
            fee = "";
        } else {
            fee = "满" + rawFee + "元可用";
        }
        return fee;
    }


    private String timestamp2String(long timestamp) {
        String date = "";
        Date d = new Date(timestamp);
        // A new formatter is made on each call and uses the default locale and time zone, so the
        // same timestamp can show differently on other devices. If formatting throws, the stack
        // trace is printed and "" is returned.
        SimpleDateFormat sf = new SimpleDateFormat("MM.dd HH:mm:ss");
        try {
            date = sf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;

    }


    public PromotionModel.ProDetailListItem getCouponItemData() {
        return couponItemData;
    }

    public void setCouponItemData(PromotionModel.ProDetailListItem couponItemData) {
        this.couponItemData = couponItemData;
    }
}
