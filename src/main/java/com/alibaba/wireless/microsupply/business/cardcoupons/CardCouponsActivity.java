/*
 * Builds the card-and-coupon screen: a ViewPager of fragments fed by a TabAdapter, with a
 * DPLTabLayout linked above it. Each tab is a MenuItem that gives a title and a fragment factory.
 * Only one coupons tab is added here, so the tab strip is hidden and the top bar gets the plain
 * title-bar background.
 */
package com.alibaba.wireless.microsupply.business.cardcoupons;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.view.widget.TabAdapter;

import java.util.ArrayList;

public class CardCouponsActivity extends BaseTitleNormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_coupons);
        // Views are looked up only after setContentView, because findViewById needs the inflated
        // layout.
        initViews();
    }

    private void initViews() {
        ArrayList<TabAdapter.MenuItem> menuItems = new ArrayList<TabAdapter.MenuItem>();
        // Each getInstance call creates a new fragment filtered to coupons rather than cards.
        menuItems.add(new TabAdapter.MenuItem() {
            @Override
            public String getName() {
                return "优惠券";
            }

            @Override
            public Fragment getInstance() {
                return CardCouponsFrag.newInstance(CardCouponsFrag.FILTER_COUPONS);
            }
        });

        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), menuItems);
        ViewPager pager = (ViewPager) findViewById(R.id.card_coupons_pager);
        pager.setAdapter(tabAdapter);
        // The pager keeps up to two pages on each side of the current one alive instead of
        // destroying them.
        pager.setOffscreenPageLimit(2);

        DPLTabLayout tabLayout = (DPLTabLayout) findViewById(R.id.card_coupons_tab);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabGravity(1);

        // The strip shows only for more than one tab. With the single coupons tab above, the else
        // branch runs: the strip is removed from layout and the search bar takes the title-bar
        // drawable.
        if (tabAdapter.getCount() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            titleView.setBarBackgroundImage(0);
        } else {
            tabLayout.setVisibility(View.GONE);
            findViewById(R.id.search_bar_top).setBackgroundResource(R.drawable.bg_titlebar);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "卡券包";
    }
}
