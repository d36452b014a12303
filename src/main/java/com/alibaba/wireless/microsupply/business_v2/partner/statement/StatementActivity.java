/*
 * Shows commission statement orders in a list grouped under month headers, with pull-down refresh
 * and pull-up loading of more pages. Both pull gestures are passed on as DragToRefreshFeatureEvent
 * posts on the StatementVM event bus rather than loading anything here. When the view model
 * reports that loading has finished, the activity ends the refresh indicator and, once paging says
 * there are no more pages, switches pulling off and shows a toast. Month headers are rebuilt by
 * createHeaderGroup from the model's current item list.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.statement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementOrder;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.view.widget.MVVMPinnedHeaderListView;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 佣金对账页面
 */
public class StatementActivity extends ABaseActivity<StatementVM> implements MVVMPinnedHeaderListView.PinnedHeaderCreator<StatementOrder>, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Starts this screen from the given activity; no extras are put on the intent.
     */
    public static void launch(Activity from){
        Intent intent = new Intent(from, StatementActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restyles the inherited title bar: white background with a grey title.
        titleView.setBackgroundColor(Color.WHITE);
        titleView.setTitleColor(Color.parseColor("#6b6b72"));

        MVVMPinnedHeaderListView listView = (MVVMPinnedHeaderListView) findViewById(R.id.common_ptr_listview);
        // Registering this activity as header creator makes the list call createHeaderGroup for
        // its pinned month headers.
        listView.setOnRefreshListener(this);
        listView.setPinnedHeaderCreator(this);
    }

    @Override
    protected String getCommonTitle() {
        return "佣金对账";
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_partner_commission_statement;
    }

    @Override
    protected StatementVM createViewModel() {
        return new StatementVM();
    }

    @Override
    public List<MVVMPinnedHeaderListView.GroupItemVMHolder<StatementOrder>> createHeaderGroup() {
        // Scans the items in list order and keys headers by StatementGroupItemVM.getGroup, so each
        // label gets one header. For labels 本月, 本月, 二月 the result is a header at position 0 with
        // count 2 and one at position 2 with count 1. A label seen again only adds to the count of
        // its first header, whose position stays at the index where it was first seen.
        List<MVVMPinnedHeaderListView.GroupItemVMHolder<StatementOrder>> result = new ArrayList<>();
        Map<String, MVVMPinnedHeaderListView.GroupItemVMHolder> groupList = new HashMap<>();
        for (int i = 0; i < getViewModel().getModel().getItems().size(); i++) {
            StatementOrder data = getViewModel().getModel().getItems().get(i);
            String group = StatementGroupItemVM.getGroup(data);
            if (groupList.containsKey(group)) {
                MVVMPinnedHeaderListView.GroupItemVMHolder groupItemVMHolder = groupList.get(group);
                groupItemVMHolder.count++;
            } else {
                StatementGroupItemVM groupItemVM = new StatementGroupItemVM(data);
                // Fills the header's month label before it is handed to the list.
                groupItemVM.buildObservableFields();
                MVVMPinnedHeaderListView.GroupItemVMHolder vmHolder = new MVVMPinnedHeaderListView.GroupItemVMHolder();
                groupList.put(group, vmHolder);

                vmHolder.position = i;
                vmHolder.count++;
                vmHolder.itemVM = groupItemVM;
                result.add(vmHolder);
            }
        }
        return result;
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        if (event instanceof IView.DataFinishedEvent){
            MVVMPinnedHeaderListView listView = (MVVMPinnedHeaderListView) findViewById(R.id.common_ptr_listview);

            // The indicator is stopped only when a refresh is running, because this event also
            // fires for loads that were not started by a pull.
            if (listView.isRefreshing()){
                listView.onRefreshComplete();
            }

            // endPaging here reports the last flag of the newest response (see StatementVM); a
            // null paging leaves pulling enabled.
            if (getViewModel().getPaging() != null && getViewModel().getPaging().endPaging()){
                listView.setPullToRefreshEnabled(false);
                ToastUtil.showToast("亲，没有更多数据了");
            }
        }
    }

    @Override
    public void onPullDownToRefresh() {
        getViewModel().getEventBus().post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.REFRESH));
    }

    @Override
    public void onPullUpToRefresh() {
        getViewModel().getEventBus().post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.LOAD_MORE));
    }
}
