/*
 * Pairs an offer id with a view; both are fixed at construction and are read through getters only.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.event;

import android.view.View;

public class DXFloatEvent{

    private String offerId;
    private View view;

    public DXFloatEvent(String offerId, View view){
        this.offerId = offerId;
        this.view = view;
    }

    public View getView(){
        return view;
    }

    public String getOfferId(){
        return offerId;
    }
}
