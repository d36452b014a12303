/*
 * Carries only the Context given at construction; getContext returns it unchanged.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.event;

import android.content.Context;

/**
 * 刷新 offer detail 用EVENT
 */
public class OfferDetailRefreshEvent {
    private Context mContext;

    public OfferDetailRefreshEvent(Context context){
        this.mContext = context;
    }

    public Context getContext(){
        return this.mContext;
    }
}
