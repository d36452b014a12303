/*
 * Binds a Banner to a list in the view model. When the view is created, it reads the item layout
 * and the item data XPath and installs a CybPageAdapter once. Later changes to "itemData" then
 * replace the adapter's list and resize the banner's indicator. The sync step relies on
 * onCreateView having set the adapter first.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MPagerAdapter;
import com.taobao.uikit.component.Banner;

import java.util.Collections;
import java.util.List;

public class CybBannerSync extends ViewSync {
    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        Banner banner = (Banner) event.getView();
        String itemLayout = event.getValueXPath("itemLayout");
        // The current value is read once for the first adapter, while the XPath is kept so the
        // adapter can bind each page against it.
        Object itemData = AttributeUtil.getAttrValue("itemData", event, bindContext.iViewModel);
        String itemDataXpath = event.getValueXPath("itemData");
        createAdapter(banner, itemLayout, itemData, bindContext, itemDataXpath);
    }

    public void createAdapter(Banner banner, Object layout, Object itemData, BindContext bindContext, String itemDataXpath) {
        // The adapter is created only once, so a repeated create keeps the existing adapter and
        // its pages.
        if (banner.getAdapter() == null) {
            // itemData must be a List or null; layout is passed as the raw layout string read from
            // the attribute.
            CybPageAdapter pageAdapter = new CybPageAdapter((List) itemData, layout, bindContext, itemDataXpath);
            banner.setAdapter(pageAdapter);
        }
    }


    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View v, String xPath, IViewModel viewModel, Object data) {
                Banner banner = (Banner) v;
                Object itemData = AttributeUtil.getAttrValue(xPath, viewModel);
                // A null list becomes empty, so the banner shows no pages and the indicator shows
                // zero.
                if (null == itemData) {
                    itemData = Collections.emptyList();
                }

                // This cast holds for the CybPageAdapter set in createAdapter, which extends
                // MPagerAdapter.
                MPagerAdapter pageAdapter = (MPagerAdapter) banner.getAdapter();
                pageAdapter.updateData((List) itemData);
                // The indicator is updated after the data so that getCount reflects the new list.
                banner.updateIndicator(pageAdapter.getCount());
            }
        });
    }
}
