/*
 * A list adapter that adds nothing to BaseOfferListAdapter and only passes the context through.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.adapter;

import android.content.Context;

import com.alibaba.wireless.detail.core.component.BaseOfferListAdapter;

public class MainListAdapter extends BaseOfferListAdapter {
    public MainListAdapter(Context context) {
        super(context);
    }
}
