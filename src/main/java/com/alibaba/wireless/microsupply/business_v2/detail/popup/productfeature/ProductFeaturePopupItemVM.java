/*
 * Turns one ProductFeatureItem into a name/value row for the product-feature popup. build copies
 * the item's name and value, and getItemLayoutId gives the row's layout resource.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.popup.productfeature;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.ProductFeatureItem;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardItem;
import com.alibaba.wireless.mvvm.util.UIField;

public class ProductFeaturePopupItemVM implements IPopUpBoardItem<ProductFeatureItem>{
    @UIField
    String name;
    @UIField
    String value;



    @UIField(bindKey = "itemLayout")
    @Override
    public int getItemLayoutId() {
        return R.layout.cyb_product_feature_popup_item;
    }

    @Override
    public void build(ProductFeatureItem items) {
        // The item must be non-null. Empty or null strings pass through unchanged.
        this.name = items.getName();
        this.value = items.getValue();
    }
}
