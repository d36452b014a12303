/*
 * Binds a NestListView to a list in the view model. onCreateView builds the MNestListAdapter once
 * from the "itemData" value and the bound path text of "itemLayout". Later changes to "itemData"
 * are handed to that adapter through updateData, so onCreateView must have run before the first
 * change arrives.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.adapter.MNestListAdapter;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.Collections;
import java.util.List;

public class NestListViewSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent attributeEvent,BindContext bindContext) {
        View view = attributeEvent.getView();
        // This is the path text bound to itemLayout, not a value read from the view model, and the
        // adapter receives it unchanged.
        String itemLayout = attributeEvent.getValueXPath("itemLayout");
        Object itemData = AttributeUtil.getAttrValue("itemData", attributeEvent, bindContext.iViewModel);
        String xPath = attributeEvent.getValueXPath("itemData");

        NestListView listView = (NestListView) view;

        /*
            listview itemData属性没设置, 则itemData=null
        */
        createAdapter(listView,itemLayout,itemData,bindContext,xPath);
    }

    /**
     * create and set listview's adapter.
     */
    public void createAdapter(NestListView listView, Object itemLayouts, Object itemDatas,
                              BindContext bindContext,  String xPath) {
        NestListView.Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            // An existing adapter is kept, so repeated onCreateView calls never rebuild it or
            // apply new item data; itemDatas must be a List or null.
            MNestListAdapter mListAdapter = new MNestListAdapter((List) itemDatas, itemLayouts, bindContext, xPath);
            listView.setAdapter(mListAdapter);
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel viewModel, Object chanageData) {
                NestListView listView = (NestListView) view;
                Object data = AttributeUtil.getAttrValue(xpath, viewModel);
                if (data == null) {
                    // A cleared or missing value is shown as an empty list instead of being
                    // skipped.
                    data = Collections.emptyList();
                }
                MNestListAdapter mListAdapter = (MNestListAdapter) listView.getAdapter();
                mListAdapter.updateData((List) data);
            }
        });
    }
}
