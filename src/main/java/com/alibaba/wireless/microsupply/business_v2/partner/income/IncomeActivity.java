/*
 * Shows one supplier's commission income as a list with three day-range tabs for 1, 7 and 30 days.
 * launch passes the supplier login id as an intent extra. onCreate reads that id before calling
 * super.onCreate, so the id is set before createViewModel builds the IncomeVM from it and the
 * current daysRange. A tab click updates daysRange, moves the selection to the clicked tab, and
 * asks the view model to reload for the new range.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.income;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;

public class IncomeActivity extends ABaseActivity<IncomeVM> {
    private String supplierLoginId;
    /**
     * Each row pairs a day count, stored as the tab's tag, with the label the tab displays.
     */
    private String[][] TAB_ITEMS = {
            {"1", "近1天"},
            {"7", "近7天"},
            {"30", "近30天"},
    };
    /**
     * The starting value 1 matches the first row's tag, so that tab starts selected and the first
     * load covers one day.
     */
    private int daysRange = 1;//TAB_ITEMS[0][0]

    /**
     * Does nothing when the id is null or empty, so the screen never opens without a supplier.
     */
    public static void launch(Activity from, String supplierLoginId) {
        if (!TextUtils.isEmpty(supplierLoginId)) {
            Intent intent = new Intent(from, IncomeActivity.class);
            intent.putExtra("supplierLoginId", supplierLoginId);
            from.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        super.onCreate(savedInstanceState);
        bindTabView();
        titleView.setBackgroundColor(Color.WHITE);
        titleView.setTitleColor(Color.parseColor("#6b6b72"));
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_partner_commission_income;
    }

    /**
     * The loop checks TAB_ITEMS.length > i, so a tab id with no matching row gets no tag, label or
     * listener.
     */
    private void bindTabView() {
        final int[] tabResArr = new int[]{R.id.tab01, R.id.tab02, R.id.tab03};
        View.OnClickListener onTabItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the day count as a string, for example "7" parses to 7.
                int newDaysRange = Integer.parseInt(v.getTag().toString());
                // Clicking the already selected range does nothing, which avoids a redundant
                // reload.
                if (newDaysRange != daysRange) {
                    daysRange = newDaysRange;
                    for (int i = 0; i < tabResArr.length; i++) {
                        View tabView = findViewById(tabResArr[i]);
                        // After the loop, only the clicked tab is selected.
                        tabView.setSelected(v == tabView);
                    }
                    getViewModel().loadData(daysRange);
                }
            }
        };

        for (int i = 0; i < tabResArr.length; i++) {
            int id = tabResArr[i];
            if (TAB_ITEMS.length > i) {
                String[] tabData = TAB_ITEMS[i];
                View tabView = findViewById(id);
                tabView.setTag(tabData[0]);
                tabView.setOnClickListener(onTabItemClickListener);
                ((TextView) tabView.findViewById(R.id.txt_tab_item)).setText(tabData[1]);
                // With daysRange at 1, only the tab tagged "1" starts selected.
                tabView.setSelected(String.valueOf(daysRange).equals(tabData[0]));
            }
        }

    }


    @Override
    protected String getCommonTitle() {
        return "实收佣金明细";
    }

    @Override
    protected IncomeVM createViewModel() {
        return new IncomeVM(supplierLoginId, daysRange);
    }
}
