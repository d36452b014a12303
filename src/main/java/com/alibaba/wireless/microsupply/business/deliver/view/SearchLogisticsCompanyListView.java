/*
 * Inflates a list layout when the stub is shown, builds a LogisticsCompanyAdapter for it and sends
 * the model of a tapped row to the search activity's updateAndNotifyLogisticCompanyChoosed.
 * Subclasses supply rows through setList.
 */
package com.alibaba.wireless.microsupply.business.deliver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.deliver.SearchLogisticsCompanyActivity;
import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsModel;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.List;

/**
 * A list of companies on the search screen, inflated when the screen shows it; a company
 * tapped is the screen's choice.
 */
public abstract class SearchLogisticsCompanyListView extends AlibabaViewStub {
    /**
     * Null until the stub inflates, then created once.
     */
    protected LogisticsCompanyAdapter mAdapter;

    public SearchLogisticsCompanyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_deliver_search_logistics_company_list;
    }

    @Override
    protected void onCreateInflateView() {
        // The adapter gets no indexer here, so these rows never show letters.
        mAdapter = new LogisticsCompanyAdapter(mContext);
        ListView listView = (ListView) findViewByID(R.id.search_logistics_company_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The tapped row's model goes to the activity; the cast requires a
            // SearchLogisticsCompanyActivity host.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SearchLogisticsCompanyActivity) mActivity).updateAndNotifyLogisticCompanyChoosed(mAdapter.getItem(position));
            }
        });
    }

    protected void setList(List<LogisticsModel> list) {
        // A list passed before inflation is dropped, not kept for later.
        if (mAdapter != null) {
            mAdapter.setList(list);
        }
    }
}
