/*
 * Builds the product-feature popup model: a fixed title plus one ProductFeaturePopupItemVM per
 * feature. Each row is built before it is added, so contentList ends up in the same order as the
 * input list.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.popup.productfeature;

import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.ProductFeatureItem;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardItem;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardVM;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class ProductFeaturePopupVM implements IPopUpBoardVM<List<ProductFeatureItem>> {
    @UIField
    protected String title;

    @UIField
    protected List<IPopUpBoardItem> contentList;

    @Override
    public void build(List<ProductFeatureItem> originData) {
        this.title = "产品属性";
        // A fresh list on each call means a rebuild replaces the old rows. An empty input leaves
        // the popup with no rows, and a null input throws NullPointerException.
        contentList = new ArrayList<>();
        for(ProductFeatureItem item: originData) {
            ProductFeaturePopupItemVM popupItemVM = new ProductFeaturePopupItemVM();
            popupItemVM.build(item);
            contentList.add(popupItemVM);
        }
    }
}
