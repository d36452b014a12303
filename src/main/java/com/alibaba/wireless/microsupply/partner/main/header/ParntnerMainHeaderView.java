/*
 * Builds the three day-range tabs of the header. Each tab view is tagged with its index string and
 * labelled, and the first tab starts selected. A click on a different tab logs a UT event, moves
 * the selection and passes the new index to ParntnerMainHeaderVM, which reloads the figures for
 * that range.
 */
package com.alibaba.wireless.microsupply.partner.main.header;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.mvvm.view.ASupportView;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.ut.UTLog;

/**
 * 我是店铺拍档，首页头部
 */
public class ParntnerMainHeaderView extends ASupportView {

    private ParntnerMainHeaderVM mViewModel;

    public ParntnerMainHeaderView(ParntnerMainHeaderVM mViewModel) {
        this.mViewModel = mViewModel;
    }

    /**
     * Each row holds the tag index followed by the label. The index must match the position of
     * that range in the view model's `incomeInfos`.
     */
    private String[][] TAB_ITEMS = new String[][] {
            {"0", "近1天"},
            {"1", "近7天"},
            {"2", "近30天"}
            };
    private int daysRange = 0;

    @Override
    public void onViewCreated() {
        final int[] tabResArr = new int[]{R.id.tab01, R.id.tab02, R.id.tab03};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads back the tag set on the tab below.
                int tmpDaysRange = Integer.parseInt(v.getTag().toString());
                // Clicking the tab that is already selected does nothing: no log and no reload.
                if (tmpDaysRange == daysRange) {
                    return;
                }

                // UT统计
                if (tmpDaysRange == 0) { // 1天
                    UTLog.pageButtonClick("partnertotal_1daytab");
                } else if (tmpDaysRange == 1) { // 7天
                    UTLog.pageButtonClick("partnertotal_7daytab");
                } else if (tmpDaysRange == 2) { // 30天
                    UTLog.pageButtonClick("partnertotal_30daytab");
                }

                daysRange = tmpDaysRange;
                for (int i = 0; i < tabResArr.length; i++) {
                    View view = findViewById(tabResArr[i]);
                    // Only the clicked view ends up selected, because views are compared by
                    // identity.
                    view.setSelected(v == view);
                }
                // 更新数据
                mViewModel.onDaysRangeChanged(daysRange);
            }
        };
        for (int i = 0; i < tabResArr.length; i++) {
            int itemRes = tabResArr[i];
            // If there are fewer rows than tab ids, the extra tab views are left without a tag,
            // label or listener.
            if (TAB_ITEMS.length > i) {
                final String[] item = TAB_ITEMS[i];
                View itemView = findViewById(itemRes);
                itemView.setTag(item[0]);
                itemView.setOnClickListener(listener);
                ((TextView)itemView.findViewById(R.id.txt_tab_item)).setText(item[1]);
                ((TextView)itemView.findViewById(R.id.txt_tab_item)).setTextColor(AppUtils.getApplication().getResources().getColorStateList(R.color.color_partnermain_tabitem));
                itemView.setSelected(String.valueOf(daysRange).equals(item[0]));
            }
        }
    }

}
