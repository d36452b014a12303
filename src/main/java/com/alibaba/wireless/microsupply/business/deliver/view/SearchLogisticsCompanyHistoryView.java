/*
 * On inflation, fills the inherited list with the stored companies whose choice count is above
 * zero, highest count first.
 */
package com.alibaba.wireless.microsupply.business.deliver.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsDao;

/**
 * The companies chosen before, the most chosen first.
 */
public class SearchLogisticsCompanyHistoryView extends SearchLogisticsCompanyListView {

    public SearchLogisticsCompanyHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // History is read once, after super has built the adapter. Before that, setList would drop
        // the list.
        setList(LogisticsDao.instance().getSearchHistory());
    }
}
