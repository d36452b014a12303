/*
 * Supplies the layout resource for the SKU forward title view; the base class is given
 * TitleComponentData as the type of data this view is bound to.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward.title;

import android.content.Context;

import com.alibaba.wireless.detail.core.component.BaseMvvmComponent;
import com.alibaba.wireless.microsupply.R;

public class TitleComponent extends BaseMvvmComponent<TitleComponentData> {

    public TitleComponent(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cyb_detail_sku_forward_title;
    }
}
