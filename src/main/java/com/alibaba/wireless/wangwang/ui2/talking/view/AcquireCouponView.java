/*
 * Shows one seller coupon as a row built in code: a title and a detail line on the left, and a
 * take button on the right. The caller sets the model with setCouponInfoModel and then calls
 * bindDatas. The setter alone does not change the text. The button's click listener comes from the
 * caller, so the view itself never asks the server for the coupon.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.ui2.talking.model.CouponInfoModel;

/**
 * The seller's coupon offered above the chat: title, amount with the minimum order, validity, and a button to
 * take it.
 */
public class AcquireCouponView extends LinearLayout {

    /**
     * Read only by bindDatas; stays null until setCouponInfoModel is called.
     */
    private CouponInfoModel mCouponInfoModel;
    private final TextView mTitle;
    private final TextView mDetail;
    private final Button mAcquire;

    public AcquireCouponView(Context context) {
        this(context, null);
    }

    public AcquireCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 8 dp to pixels; at density 2.0 the padding is 16 px on every side.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mDetail = new TextView(context);
        texts.addView(mTitle);
        texts.addView(mDetail);
        // Width 0 with weight 1 makes the text column take all the width the button leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mAcquire = new Button(context);
        mAcquire.setText("领取");
        addView(mAcquire, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Does not refresh the text; bindDatas must run after it.
     */
    public void setCouponInfoModel(CouponInfoModel model) {
        mCouponInfoModel = model;
    }

    /** Shows the coupon set by setCouponInfoModel. */
    public void bindDatas() {
        CouponInfoModel m = mCouponInfoModel;
        // With no model the text already shown stays as it was.
        if (m == null) {
            return;
        }
        mTitle.setText(m.getTitle());
        StringBuilder detail = new StringBuilder();
        // Builds the detail from whichever parts exist. For example, amount 5 and start fee 50
        // with no times give "￥5 满50元可用".
        if (m.getAmount() != null) {
            detail.append("￥").append(m.getAmount());
        }
        if (m.getStartFee() != null) {
            detail.append(" 满").append(m.getStartFee()).append("元可用");
        }
        // When only one end time is set, the other side of "-" stays empty.
        if (m.getStartTime() != null || m.getEndTime() != null) {
            detail.append(" ").append(m.getStartTime() == null ? "" : m.getStartTime())
                    .append("-").append(m.getEndTime() == null ? "" : m.getEndTime());
        }
        // trim drops the leading space left when the amount is missing.
        mDetail.setText(detail.toString().trim());
    }

    /**
     * Sets the listener on the button only; taps elsewhere on the row do nothing.
     */
    public void setOnAcauireCouponListener(OnClickListener listener) {
        mAcquire.setOnClickListener(listener);
    }
}
