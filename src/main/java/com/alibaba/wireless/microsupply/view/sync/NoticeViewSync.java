/*
 * Feeds the "itemData" list from the view model into a NoticeView and makes the view visible on
 * every sync. A null value is passed as an empty list.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.view.View;

import com.alibaba.wireless.microsupply.view.widget.NoticeView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

import java.util.Collections;
import java.util.List;

public class NoticeViewSync extends ViewSync {
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String xPath, IViewModel viewModel, Object data) {
                Object itemData = AttributeUtil.getAttrValue(xPath, viewModel);
                // Null becomes an empty list so initData always receives a List.
                if (null == itemData) {
                    itemData = Collections.emptyList();
                }
                NoticeView noticeView = (NoticeView) view;
                // Visibility is forced on each sync, even when the list is empty, so a view hidden
                // elsewhere reappears on the next update.
                noticeView.setVisibility(View.VISIBLE);
                noticeView.initData((List) itemData);
            }
        });
    }
}
