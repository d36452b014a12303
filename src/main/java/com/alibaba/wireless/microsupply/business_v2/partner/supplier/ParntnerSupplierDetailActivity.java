/*
 * Shows a partner supplier's cooperation details with a three-tab day-range switcher. launch
 * passes the supplier login id, icon and company name as intent extras, and onCreate copies them
 * into fields that createViewModel hands to ParntnerSupplierVM. bindTabView labels and tags each
 * tab from TAB_ITEMS. A tab tap updates daysRange, logs the click, marks only the tapped tab
 * selected and tells the view model the new range. Click events arriving through the event bus are
 * forwarded to the view model together with this activity.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.supplier;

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
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ParntnerSupplierDetailActivity extends ABaseActivity<ParntnerSupplierVM> {
    /**
     * Each row is a tag and a label. The tag is the day-range index that parses into daysRange, so
     * row order must match tab01 to tab03 and the branches in the click listener.
     */
    private String[][] TAB_ITEMS = new String[][]{
        new String[]{"0", "近1天"},
        new String[]{"1", "近7天"},
        new String[]{"2", "近30天"},
    };

    private String supplierLoginId;
    public String supplierCompany;
    public String supplierIcon;
    /**
     * Starts at 0, so the first tab is the one marked selected when the tabs are bound.
     */
    private int daysRange = 0;

    public static void launch(Activity from, String supplierLoginId,String pic,String supplierCompany) {
        // Nothing is launched when the login id is null or empty; the icon and company name are
        // not checked.
        if(!TextUtils.isEmpty(supplierLoginId)){
            Intent intent = new Intent(from, ParntnerSupplierDetailActivity.class);
            intent.putExtra("supplierLoginId", supplierLoginId);
            intent.putExtra("supplierIcon", pic);
            intent.putExtra("supplierCompany", supplierCompany);
            from.startActivity(intent);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        supplierCompany = getIntent().getStringExtra("supplierCompany");
        supplierIcon = getIntent().getStringExtra("supplierIcon");
        // The extras are assigned before super.onCreate because createViewModel reads these
        // fields, and the base setup may build the view model from them.
        super.onCreate(savedInstanceState);

        bindTabView();

        titleView.setBackgroundColor(Color.WHITE);
        titleView.setTitleColor(Color.parseColor("#6b6b72"));
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_partner_business;
    }

    private void bindTabView() {
        final int[] tabResArr = new int[]{R.id.tab01, R.id.tab02, R.id.tab03};
        View.OnClickListener onTabItemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, tapping tab02 reads tag "1" and sets daysRange to 1. It then logs
                // the 7-day event, selects only tab02 and passes 1 to the view model.
                daysRange = Integer.parseInt(v.getTag().toString());
                if (daysRange == 0) {
                    UTLog.pageButtonClick("partnercompany_1daytab");
                } else if (daysRange == 1) {
                    UTLog.pageButtonClick("partnercompany_7daytab");
                } else if (daysRange == 2) {
                    UTLog.pageButtonClick("partnercompany_30daytab");
                }
                for (int j = 0; j < tabResArr.length; j++) {
                    View tabView = findViewById(tabResArr[j]);
                    tabView.setSelected(v == tabView);
                }

                getViewModel().onDaysRangeChanged(daysRange);
            }
        };

        for (int i = 0; i < tabResArr.length; i++) {
            int id = tabResArr[i];
            // A tab without a matching TAB_ITEMS row gets no tag, label or listener; here both
            // arrays hold three entries.
            if (TAB_ITEMS.length > i) {
                String[] tabData = TAB_ITEMS[i];
                View tabView = findViewById(id);
                tabView.setTag(tabData[0]);
                tabView.setOnClickListener(onTabItemClickListener);
                ((TextView) tabView.findViewById(R.id.txt_tab_item)).setText(tabData[1]);
                tabView.setSelected(String.valueOf(daysRange).equals(tabData[0]));
            }
        }
    }

    @Override
    protected String getCommonTitle() {
        return "合作详情";
    }

    @Override
    protected ParntnerSupplierVM createViewModel() {
        return new ParntnerSupplierVM(supplierLoginId,supplierCompany,supplierIcon);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        getViewModel().onEvent(clickEvent, this);
    }

}
