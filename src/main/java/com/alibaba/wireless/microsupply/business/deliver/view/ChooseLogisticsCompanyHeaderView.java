/*
 * Wires the header's search entry so that a tap calls the picker activity's
 * searchLogisticsCompany. initHeaderView must run after the header view has been inflated.
 */
package com.alibaba.wireless.microsupply.business.deliver.view;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.deliver.ChooseLogisticsCompanyActivity;

/**
 * The picker list's header: its search entry opens the search screen.
 */
public class ChooseLogisticsCompanyHeaderView {
    private final Activity mActivity;
    private final View mHeaderView;

    public ChooseLogisticsCompanyHeaderView(Activity activity, View headerView) {
        mActivity = activity;
        mHeaderView = headerView;
    }

    public void initHeaderView() {
        // The cast requires the activity to be a ChooseLogisticsCompanyActivity; any other
        // activity fails on tap.
        mHeaderView.findViewById(R.id.logistics_choose_search_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChooseLogisticsCompanyActivity) mActivity).searchLogisticsCompany();
            }
        });
    }
}
