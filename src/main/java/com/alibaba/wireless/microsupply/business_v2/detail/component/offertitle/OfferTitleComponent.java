/*
 * Supplies only the offer title layout id to the base MVVM component, which pairs it with
 * OfferTitleData.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.offertitle;

import android.content.Context;

import com.alibaba.wireless.detail.core.component.BaseMvvmComponent;
import com.alibaba.wireless.microsupply.R;

/**
 * @描述 ：OfferTitle组件，用于display OfferTitle信息
 */


public class OfferTitleComponent extends BaseMvvmComponent<OfferTitleData> {
    public OfferTitleComponent(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cyb_detail_offer_title;
    }
}
