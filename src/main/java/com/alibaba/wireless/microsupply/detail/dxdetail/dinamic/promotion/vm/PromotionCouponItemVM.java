/*
 * Turns one coupon entry into bindable fields for a row in the coupon popup. build derives a
 * discount label with a smaller currency sign, a minimum-spend line, the right-side image and a
 * validity range from the start and end timestamps. rightImageVisible reads the stored image, so
 * it reflects the latest build. The setter replaces the kept entry without rebuilding the fields.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.vm;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.PromotionModel;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view.IPopUpBoardItem;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.util.UIField;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PromotionCouponItemVM implements IPopUpBoardItem<PromotionModel.ProDetailListItem> {
    @UIField
    SpannableString discountFee;

    @UIField
    String startFee;

    @UIField
    String rightImage;

    @UIField
    String timeLimit;

    @UIField(bindKey = "itemLayout")
    @Override
    public int getItemLayoutId() {
        return R.layout.cyb_promotion_coupon_popup_item;
    }

    PromotionModel.ProDetailListItem couponItemData;

    @Override
    public void build(PromotionModel.ProDetailListItem obj) {

        couponItemData = obj;

        discountFee = getDiscountFee(couponItemData.getDiscountFee());
        startFee = getStartFee(couponItemData.getStartFee());
        rightImage = couponItemData.getRightImage();
        // Each timestamp is formatted separately, so the label is the prefix, the start, a hyphen
        // and the end, both in MM.dd HH:mm:ss.
        timeLimit = "使用期限 " + timestamp2String(couponItemData.getStartTime()) + "-" + timestamp2String(couponItemData.getEndTime());
    }

    @UIField(bindKey = "rightImageVisible")
    public int rightImageVisible() {
        // A null or empty image URL collapses the image with GONE.
        if (!TextUtils.isEmpty(rightImage)) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        Log.d(PromotionCouponItemVM.class.getSimpleName(), "onEvent: " + clickEvent.getItemData().toString());


    }

    private SpannableString getDiscountFee(String discount) {
        if (TextUtils.isEmpty(discount)) {
            return new SpannableString("");
        }
        // For discount "20" the text is "¥20". The span covers only index 0 to 1, the currency
        // sign, and draws it at half the size of the digits.
        SpannableString spannableString = new SpannableString("¥" + discount);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private String getStartFee(String startFee) {
        // An absent threshold yields an empty line instead of a sentence with a blank amount.
        // "100" yields "满100元可用".
        if (TextUtils.isEmpty(startFee)) {
            return "";
        }
        return "满" + startFee + "元可用";
    }

    private String timestamp2String(long timeStamp) {
        Date date = new Date(timeStamp);
        // A new formatter is made on each call with the device's default locale and time zone, so
        // the same timestamp can print differently on other devices.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm:ss");
        String dateStr = "";
        try {
            dateStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public PromotionModel.ProDetailListItem getCouponItemData() {
        return couponItemData;
    }

    public void setCouponItemData(PromotionModel.ProDetailListItem couponItemData) {
        this.couponItemData = couponItemData;
    }
}
