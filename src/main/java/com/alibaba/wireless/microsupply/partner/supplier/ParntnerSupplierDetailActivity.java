/*
 * Shows the cooperation details of one supplier, with three tabs for 1, 7 and 30 day ranges.
 * launch passes the supplier login id, icon and company name as extras, and onCreate copies them
 * into fields before the view model is built from them. Tapping a tab logs a click, selects only
 * that tab and passes the range index to ParntnerSupplierVM.onDaysRangeChanged. Click events from
 * the bound layout arrive on the main thread and go to the view model.
 */
package com.alibaba.wireless.microsupply.partner.supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ParntnerSupplierDetailActivity extends ABaseActivity<ParntnerSupplierVM> {

    public String supplierCompany;
    public String supplierIcon;
    private String supplierLoginId;
    /**
     * Each row holds a tab tag, which is also the range index given to the view model, and the tab
     * label.
     */
    private String[][] TAB_ITEMS = {{"0", "近1天"}, {"1", "近7天"}, {"2", "近30天"}};
    /**
     * Index of the selected row in TAB_ITEMS, starting at 0 so the first tab is selected when the
     * screen opens.
     */
    private int daysRange = 0;

    public static void launch(Activity activity, String supplierLoginId, String supplierIcon, String supplierCompany) {
        // Without a login id there is nothing to show, so no activity is started.
        if (TextUtils.isEmpty(supplierLoginId)) {
            return;
        }
        Intent intent = new Intent(activity, ParntnerSupplierDetailActivity.class);
        intent.putExtra("supplierLoginId", supplierLoginId);
        intent.putExtra("supplierIcon", supplierIcon);
        intent.putExtra("supplierCompany", supplierCompany);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that supplierLoginId, supplierCompany and
        // supplierIcon are already set whenever createViewModel builds the view model from them.
        supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        supplierCompany = getIntent().getStringExtra("supplierCompany");
        supplierIcon = getIntent().getStringExtra("supplierIcon");

        super.onCreate(savedInstanceState);

        bindTabView();
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_partner_business;
    }

    private void bindTabView() {
        final int[] tabResArr = {R.id.tab01, R.id.tab02, R.id.tab03};
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in the loop below is parsed back to an int. For example, tapping the
                // second tab reads "1", logs the 7 day click, selects tab02 and deselects the
                // others.
                daysRange = Integer.parseInt(v.getTag().toString());

                // UT
                if (daysRange == 0) {
                    UTLog.pageButtonClick("partnercompany_1daytab");
                } else if (daysRange == 1) {
                    UTLog.pageButtonClick("partnercompany_7daytab");
                } else if (daysRange == 2) {
                    UTLog.pageButtonClick("partnercompany_30daytab");
                }

                // Selection is reset on all three tabs so exactly one, the clicked view, ends up
                // selected.
                for (int j = 0; j < tabResArr.length; j++) {
                    View viewItem = findViewById(tabResArr[j]);
                    viewItem.setSelected(v == viewItem);
                }

                getViewModel().onDaysRangeChanged(daysRange);
            }
        };
        for (int i = 0; i < tabResArr.length; i++) {
            int btn1Res = tabResArr[i];
            String[][] tabItems = TAB_ITEMS;
            // The guard skips any tab view that has no matching TAB_ITEMS row.
            if (tabItems.length > i) {
                String[] items = tabItems[i];
                View tabItemView = findViewById(btn1Res);
                tabItemView.setTag(items[0]);
                tabItemView.setOnClickListener(onClickListener);
                ((TextView) tabItemView.findViewById(R.id.txt_tab_item)).setText(items[1]);
                // Marks as selected the tab whose tag matches the current daysRange, which is the
                // first tab on a fresh screen.
                tabItemView.setSelected(String.valueOf(daysRange).equals(items[0]) ? true : false);
            }
        }
    }

    @Override
    protected ParntnerSupplierVM createViewModel() {
        return new ParntnerSupplierVM(supplierLoginId, supplierCompany, supplierIcon);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        getViewModel().onEvent(event, this);
    }

    @Override
    protected String getCommonTitle() {
        return "合作详情";
    }

}
