/*
 * Builds the child components for the SKU forwarding section: a title component first, then one
 * SkuForwardComponent per SkuForwardItem in the list data. Each row's SkuForwardData receives the
 * offer-wide unit, business key, forward text and off-the-shelf flag from this component's data
 * before initComponent runs. This order matters because SkuForwardData.init reads the unit while
 * it builds the row.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward;

import android.content.Context;

import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.BaseListComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward.title.TitleComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward.title.TitleComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.SkuForwardItem;

import java.util.ArrayList;
import java.util.List;

public class SkuForwardListComponent extends BaseListComponent<SkuForwardListData> {
    public SkuForwardListComponent(Context context) {
        super(context);
    }

    @Override
    public List<BaseComponet> buildItem(SkuForwardListData data) {
        List<BaseComponet> skuForwardComponents = new ArrayList<>();

        TitleComponent titleComponent = new TitleComponent(mContext);
        TitleComponentData titleData = new TitleComponentData();
        // The title is given the whole list data, not a single item.
        initComponent(titleComponent, titleData, data);
        skuForwardComponents.add(titleComponent);

        // Rows keep the order of skuForwardItemList and follow the title.
        for (SkuForwardItem item : data.skuForwardItemList) {
            SkuForwardComponent skuForwardComponet = new SkuForwardComponent(mContext);
            SkuForwardData skuForwardData = new SkuForwardData();
            skuForwardData.setUnit(mData.unit);
            skuForwardData.setBusinessKey(mData.businessKey);
            skuForwardData.setForwardText(mData.forwardText);
            skuForwardData.setOffTheShelf(mData.isOffTheShelf);
            initComponent(skuForwardComponet, skuForwardData, item);
            skuForwardComponents.add(skuForwardComponet);
        }
        return skuForwardComponents;
    }
}
