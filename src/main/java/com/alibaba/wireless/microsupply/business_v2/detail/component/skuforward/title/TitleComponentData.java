/*
 * Builds the count-and-type suffix for the SKU forward title from the item list, for example "／3色"
 * when there are three items and the first item's type name is 色.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward.title;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward.SkuForwardListData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.SkuForwardItem;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class TitleComponentData implements ComponentData<SkuForwardListData> {
    @UIField
    String skuNum;

    @Override
    public boolean init(SkuForwardListData skuForwardListData) {
        // skuForwardListData must be non-null; the getter is called on it directly.
        List<SkuForwardItem> skuForwardItemList = skuForwardListData.getSkuForwardItemList();
        // With a null or empty list, or an empty first type name, skuNum is left as it was (null
        // on a fresh object).
        if (skuForwardItemList != null && skuForwardItemList.size() > 0) {
            if (!TextUtils.isEmpty(skuForwardItemList.get(0).getFirstTypeName())) {
                skuNum = "／" + skuForwardItemList.size() + skuForwardItemList.get(0).getFirstTypeName();
            }
        }
        // Always reports the data as usable, even when no suffix was built.
        return true;
    }
}
