/*
 * Pairs an integer target with a context; both are fixed at construction and exposed through
 * getters.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.event;

import android.content.Context;

public class DXOfferPageChangeEvent {
    private int target;
    private Context context;

    public DXOfferPageChangeEvent(int target,Context context){
        this.target = target;
        this.context = context;
    }
    public Context getContext(){
        return context;
    }
    public int getTarget() {
        return target;
    }
}
