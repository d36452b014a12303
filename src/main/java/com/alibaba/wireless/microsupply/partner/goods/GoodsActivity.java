/*
 * Shows a supplier's commission goods as a paged list that the user can re-sort with three tabs.
 * launch puts the supplier login id in the intent, and onCreate reads it before the view model is
 * built. createViewModel then hands the id and the current sort key to GoodsVM. A tab click stores
 * that tab's key and asks GoodsVM to reload with it, and a click on a list item opens the offer
 * detail screen through an intent action.
 */
package com.alibaba.wireless.microsupply.partner.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.CommissionGoods;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 商品列表页
 */
public class GoodsActivity extends ABaseActivity<GoodsVM> {

    /**
     * 进入当前页面
     */
    public static void launch(Activity from, String supplierLoginId) {
        // An empty or null id returns without starting anything, so this screen is never opened
        // without a supplier.
        if (TextUtils.isEmpty(supplierLoginId)) {
            return;
        }
        Intent intent = new Intent(from, GoodsActivity.class);
        intent.putExtra("supplierLoginId", supplierLoginId);
        from.startActivity(intent);
    }

    /**
     * Each row pairs the sort key sent with the request with the tab label, and the row order
     * matches tab01 to tab03.
     */
    private String[][] TAB_ITEMS = {
            {"commission", "佣金优先"},
            {"new", "新品优先"},
            {"sale", "销量优先"},
    };

    private String supplierLoginId;
    /**
     * Starts at "commission", the key of the first row, so the first tab is shown selected at
     * start.
     */
    private String keySortedBy = "commission";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set if the base class builds the view
        // model through createViewModel during that call.
        supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        super.onCreate(savedInstanceState);
        // Looks up the tab views by id, so it runs after super.onCreate has set up the screen.
        bindTabView();
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_partner_commission_goods;
    }


    @Override
    protected String getCommonTitle() {
        return "商家分佣商品";
    }

    /**
     * 绑定切换选项卡
     */
    private void bindTabView() {
        final int[] tabResIds = new int[]{R.id.tab01, R.id.tab02, R.id.tab03,};

        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key comes from the tag set in the loop below. A click on the already
                // selected tab still triggers a reload.
                keySortedBy = v.getTag().toString();
                for (int i = 0; i < tabResIds.length; i++) {
                    View view = findViewById(tabResIds[i]);
                    // Only the clicked view ends up selected, and every other tab is cleared.
                    view.setSelected(v == view);
                }
                getViewModel().loadData(keySortedBy);
            }
        };

        for (int i = 0; i < tabResIds.length; i++) {
            int tabResId = tabResIds[i];
            // A tab without a matching TAB_ITEMS row gets no tag, label or listener.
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
            tabView.setSelected(String.valueOf(keySortedBy).equals(tabItem[0]));

        }
    }

    @Override
    protected GoodsVM createViewModel() {
        return new GoodsVM(supplierLoginId, keySortedBy);
    }

    //  ----------------------------------------------- 事件 ---------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Only rows backed by a GoodsItemVM react. Other item types posted with this event are
        // ignored.
        if (event.getListAdapter().getItemData() instanceof GoodsItemVM) {
            GoodsItemVM itemVM = (GoodsItemVM) event.getListAdapter().getItemData();
            Intent intent = new Intent();
            intent.setAction("android.alibaba.action.microsupply.offer_detail");
            // String.valueOf turns offerId into text whatever its type, for example 123 becomes
            // "123".
            intent.putExtra("offerId", String.valueOf(itemVM.getData().offerId));
            startActivity(intent);
        }
    }

}
