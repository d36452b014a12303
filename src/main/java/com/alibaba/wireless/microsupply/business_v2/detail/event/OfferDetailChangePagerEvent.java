/*
 * A page-change event for the offer detail screen. It passes the target and context up to
 * DXOfferPageChangeEvent and keeps its own copies for getTarget and getContext.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.event;

import android.content.Context;

import com.alibaba.wireless.microsupply.detail.dxdetail.event.DXOfferPageChangeEvent;

/**
 * offer detail 切换页面用EVENT
 */
public class OfferDetailChangePagerEvent extends DXOfferPageChangeEvent {
    private int mTarget;
    private Context mContext;

    public OfferDetailChangePagerEvent(Context context, int target) {
        // The superclass takes them in the order target, context, the reverse of this
        // constructor's order.
        super(target, context);
        this.mTarget = target;
        this.mContext = context;
    }

    public int getTarget() {
        return mTarget;
    }


    public Context getContext() {
        return mContext;
    }
}
