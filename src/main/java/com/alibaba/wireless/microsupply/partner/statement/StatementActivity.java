/*
 * Shows the partner commission statement as a list with pinned group headers, pull-down refresh
 * and pull-up loading of more pages. The two pull callbacks post DragToRefreshFeatureEvent actions
 * onto the view model's event bus, and the view model loads pages through StatementModel. When a
 * load finishes, onDataEvent stops the refresh spinner and turns pulling off once paging reports
 * the last page. The list asks createHeaderGroup for its headers, which groups the model's current
 * orders by StatementGroupItemVM.getGroup.
 */
package com.alibaba.wireless.microsupply.partner.statement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.business_v2.partner.statement.StatementGroupItemVM;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementOrder;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.view.widget.MVVMPinnedHeaderListView;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatementActivity extends ABaseActivity<StatementVM> implements MVVMPinnedHeaderListView.PinnedHeaderCreator<StatementOrder>, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Starts the screen with no extras; the statement data comes from the view model's own
     * loading.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, StatementActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view is looked up only after super.onCreate returns, because this activity
        // never sets its content view itself.
        MVVMPinnedHeaderListView listView = (MVVMPinnedHeaderListView) findViewById(R.id.common_ptr_listview);
        listView.setOnRefreshListener(this);
        listView.setPinnedHeaderCreator(this);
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
        List<MVVMPinnedHeaderListView.GroupItemVMHolder<StatementOrder>> groupViewModels = new ArrayList<MVVMPinnedHeaderListView.GroupItemVMHolder<StatementOrder>>();
        Map<String, MVVMPinnedHeaderListView.GroupItemVMHolder<StatementOrder>> tempMap = new HashMap<String, MVVMPinnedHeaderListView.GroupItemVMHolder<StatementOrder>>();
        for (int i = 0; i < getViewModel().getModel().getItems().size(); i++) {
            StatementOrder foodViewModel = getViewModel().getModel().getItems().get(i);
            String keyGroup = StatementGroupItemVM.getGroup(foodViewModel);
            if (tempMap.containsKey(keyGroup)) {
                tempMap.get(keyGroup).count++;
            } else {
                StatementGroupItemVM itemVM = new StatementGroupItemVM(foodViewModel);
                itemVM.buildObservableFields();
                MVVMPinnedHeaderListView.GroupItemVMHolder<StatementOrder> packageTVHolder = new MVVMPinnedHeaderListView.GroupItemVMHolder<StatementOrder>();
                tempMap.put(keyGroup, packageTVHolder);
                packageTVHolder.position = i;
                packageTVHolder.count++;
                packageTVHolder.itemVM = itemVM;
                groupViewModels.add(packageTVHolder);
            }
        }
        return groupViewModels;
    }

    @Override
    public void onDataEvent(IView.DataEvent dataEvent) {
        super.onDataEvent(dataEvent);
        // Runs for every finished load, whether it was a refresh or a load-more, so the spinner is
        // always stopped. Once endPaging is true, the whole pull gesture is switched off and a
        // toast says there is no more data.
        if (dataEvent instanceof IView.DataFinishedEvent) {
            MVVMPinnedHeaderListView listView = (MVVMPinnedHeaderListView) findViewById(R.id.common_ptr_listview);
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            if (getViewModel().getPaging() != null) {
                if (getViewModel().getPaging().endPaging()) {
                    listView.setPullToRefreshEnabled(false);
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Both pull directions only post an action; the view model's subscriber decides what to
        // load.
        getViewModel().getEventBus().post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.REFRESH));
    }

    @Override
    public void onPullUpToRefresh() {
        getViewModel().getEventBus().post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.LOAD_MORE));
    }

    @Override
    protected String getCommonTitle() {
        return "佣金对账";
    }

}
