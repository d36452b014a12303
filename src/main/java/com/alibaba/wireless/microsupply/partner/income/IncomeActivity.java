/*
 * Shows a supplier's received commission as a paged list, filtered by a 1, 7 or 30 day range
 * picked with tabs. launch puts the supplier login id in the intent, and onCreate reads it before
 * the view model is built. createViewModel passes the id and the current range to IncomeVM. A
 * click on a different tab parses that tab's key into days and asks IncomeVM to reload.
 */
package com.alibaba.wireless.microsupply.partner.income;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.tool.R;

/**
 * 实收佣金界面
 */
public class IncomeActivity extends ABaseActivity<IncomeVM> {

    /**
     * 进入当前页面
     */
    public static void launch(Activity from, String supplierLoginId) {
        // An empty or null id returns without opening this screen.
        if (TextUtils.isEmpty(supplierLoginId)) {
            return;
        }
        Intent intent = new Intent(from, IncomeActivity.class);
        intent.putExtra("supplierLoginId", supplierLoginId);
        from.startActivity(intent);
    }

    /**
     * The first value in each row is the day count as text, which is parsed back to an int on
     * click. The row order matches tab01 to tab03.
     */
    private String[][] TAB_ITEMS = {
            {"1", "近1天"},
            {"7", "近7天"},
            {"30", "近30天"},
    };

    private String supplierLoginId;
    /**
     * Starts at 1, which matches the first row's "1", so the 近1天 tab is selected at start.
     */
    private int daysRange = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set if the view model is built during
        // that call.
        supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        super.onCreate(savedInstanceState);
        bindTabView();
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_partner_commission_income;
    }


    @Override
    protected String getCommonTitle() {
        return "实收佣金明细";
    }

    /**
     * 绑定切换选项卡
     */
    private void bindTabView() {
        final int[] tabResIds = new int[]{R.id.tab01, R.id.tab02, R.id.tab03,};

        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping 近7天 reads the tag "7", sets daysRange to 7 and reloads with
                // it. Tapping the tab that is already selected returns early with no reload.
                int keyDaysRange = Integer.parseInt(v.getTag().toString());
                if (keyDaysRange == daysRange) {
                    return;
                }
                daysRange = keyDaysRange;
                for (int i = 0; i < tabResIds.length; i++) {
                    View view = findViewById(tabResIds[i]);
                    view.setSelected(v == view);
                }
                getViewModel().loadData(daysRange);

            }
        };

        for (int i = 0; i < tabResIds.length; i++) {
            int tabResId = tabResIds[i];
            // A tab without a TAB_ITEMS row gets no tag and no listener, so a click on it can
            // never reach the parseInt above.
            if (TAB_ITEMS.length <= i) {
                continue;
            }
            String[] tabItem = TAB_ITEMS[i];
            View tabView = findViewById(tabResId);
            tabView.setTag(tabItem[0]);
            tabView.setOnClickListener(tabClickListener);

            // 设置Tab标题
            TextView txtView = ((TextView) (tabView.findViewById(R.id.txt_tab_item)));
            txtView.setText(tabItem[1]);

            // 初始化当前选中状态
            tabView.setSelected(String.valueOf(daysRange).equals(tabItem[0]));

        }
    }

    @Override
    protected IncomeVM createViewModel() {
        return new IncomeVM(supplierLoginId, daysRange);
    }
}
