/*
 * Wires the three header tabs to the view model. Each tab gets a tag, a label and a colour state
 * list. A click on an unselected tab logs a page button event, moves the selected state to that
 * tab and passes its tag as the new index to onDaysRangeChanged.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.main.header;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.mvvm.view.ASupportView;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.ut.UTLog;

public class ParntnerMainHeaderView extends ASupportView {

    /**
     * Pairs each tab's tag with its label for the last 1, 7 and 30 days. The tag also serves as
     * the index into incomeInfos.
     */
    private String[][] TAB_ITEMS = {
            {"0", "近1天"},
            {"1", "近7天"},
            {"2", "近30天"}
    };
    /**
     * Starts at 0, so the first tab is the selected one when the view is created.
     */
    private int daysRange = 0;

    private ParntnerMainHeaderVM mViewModel;

    public ParntnerMainHeaderView(ParntnerMainHeaderVM mViewModel) {
        this.mViewModel = mViewModel;
    }

    @Override
    public void onViewCreated() {
        final int[] tabResArr = {R.id.tab01, R.id.tab02, R.id.tab03};

        View.OnClickListener onTabItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int newDaysRange = Integer.parseInt(v.getTag().toString());
                // Clicking the tab that is already selected does nothing, so no event is logged
                // and no rebind runs.
                if (newDaysRange != daysRange) {

                    if (newDaysRange == 0){
                        UTLog.pageButtonClick("partnertotal_1daytab");
                    }else if (newDaysRange == 1){
                        UTLog.pageButtonClick("partnertotal_7daytab");
                    }else if (newDaysRange == 2){
                        UTLog.pageButtonClick("partnertotal_30daytab");
                    }

                    daysRange = newDaysRange;
                    // Leaves only the clicked view selected and clears the rest.
                    for (int i = 0; i < tabResArr.length; i++) {
                        View tabView = findViewById(tabResArr[i]);
                        tabView.setSelected((v == tabView));
                    }
                    mViewModel.onDaysRangeChanged(daysRange);
                }
            }
        };

        for (int i = 0; i < tabResArr.length; i++) {
            int resId = tabResArr[i];
            // Skips any tab id that has no matching TAB_ITEMS row.
            if (TAB_ITEMS.length > i) {
                String[] item = TAB_ITEMS[i];
                View tabView = findViewById(resId);
                tabView.setTag(item[0]);
                tabView.setOnClickListener(onTabItemClickListener);
                ((TextView) (tabView.findViewById(R.id.txt_tab_item))).setText(item[1]);
                TextView tv = ((TextView) (tabView.findViewById(R.id.txt_tab_item)));
                tv.setTextColor(AppUtils.getApplication().getResources().getColorStateList(R.color.color_partnermain_tabitem));
                tabView.setSelected(String.valueOf(daysRange).equals(item[0]));
            }
        }
    }
}
