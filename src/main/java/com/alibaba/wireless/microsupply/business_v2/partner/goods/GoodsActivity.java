/*
 * Shows one supplier's commission goods in a paged list with three sort tabs, and opens an offer
 * detail screen when a list item is clicked. launch passes the supplier login id in the intent,
 * and onCreate reads it before the base class setup runs. A tab click stores the chosen sort key
 * and asks GoodsVM to reload with it. The first sort key comes from keySortedBy, which also
 * decides the tab that starts selected. List clicks arrive as events handled on the main thread.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class GoodsActivity extends ABaseActivity<GoodsVM> {
    public static void launch(Activity from, String supplierLoginId) {
        // A null or empty id returns without starting the screen, so the list is never requested
        // without a supplier.
        if (TextUtils.isEmpty(supplierLoginId)) {
            return;
        }
        Intent intent = new Intent(from, GoodsActivity.class);
        intent.putExtra("supplierLoginId", supplierLoginId);
        from.startActivity(intent);
    }

    private String supplierLoginId;
    /**
     * Each row pairs the sort key sent with the request and the tab label; row order matches the
     * tab view ids used in bindTabView.
     */
    private String[][] TAB_ITEMS = new String[][]{
            new String[]{"commission", "佣金优先"},
            new String[]{"new", "新品优先"},
            new String[]{"sale", "销量优先"},
    };
    private String keySortedBy = "commission";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so supplierLoginId is already set when the base setup and
        // createViewModel run.
        supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        super.onCreate(savedInstanceState);
        bindTabView();
        titleView.setBackgroundColor(Color.WHITE);
        titleView.setTitleColor(Color.parseColor("#6b6b72"));
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_partner_commission_goods;
    }

    private void bindTabView() {
        final int[] tabResArr = new int[]{R.id.tab01, R.id.tab02, R.id.tab03};
        View.OnClickListener onTabItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the sort key set in the binding loop below; every tab is then
                // re-marked so only the clicked one shows as selected.
                keySortedBy = v.getTag().toString();
                for (int i = 0; i < tabResArr.length; i++) {
                    View tabView = findViewById(tabResArr[i]);
                    tabView.setSelected(v == tabView);
                }
                getViewModel().loadData(keySortedBy);
            }
        };
        for (int i = 0; i < tabResArr.length; i++) {
            int id = tabResArr[i];
            // Skips tab ids beyond the TAB_ITEMS rows; with three ids and three rows, all tabs
            // bind.
            if (TAB_ITEMS.length > i) {
                String[] tabData = TAB_ITEMS[i];
                View tabView = findViewById(id);
                tabView.setTag(tabData[0]);
                tabView.setOnClickListener(onTabItemClickListener);
                ((TextView) tabView.findViewById(R.id.txt_tab_item)).setText(tabData[1]);
                // String.valueOf keeps the comparison from throwing on a null key; with the
                // default "commission", only the first tab starts selected.
                tabView.setSelected(String.valueOf(keySortedBy).equals(tabData[0]));
            }
        }
    }

    @Override
    protected String getCommonTitle() {
        return "商家分佣商品";
    }

    @Override
    protected GoodsVM createViewModel() {
        return new GoodsVM(supplierLoginId, keySortedBy);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        // Only GoodsItemVM items open the detail screen, and the numeric offer id is passed as a
        // string extra.
        if (listItemClickEvent.getListAdapter().getItemData() instanceof GoodsItemVM) {
            GoodsItemVM itemVM = (GoodsItemVM) listItemClickEvent.getListAdapter().getItemData();
            Intent intent = new Intent(this, OfferDetailActivity.class);
            intent.putExtra("offerId", String.valueOf(itemVM.getData().offerId));
            this.startActivity(intent);
        }
    }
}
