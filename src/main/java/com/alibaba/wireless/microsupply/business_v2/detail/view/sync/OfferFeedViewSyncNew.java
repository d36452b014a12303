/*
 * Drives a feed view made of a ViewPager with a tab layout above it. At view creation, it installs
 * an MPagerAdapter over the itemData view models and the item layout, once per pager. Each
 * itemData sync refreshes that adapter's data. It then either rebuilds one tab per item from
 * secondProName, or hides the tabs when the first item has no name. The page-change listener is
 * stored in the pager's tag so that each sync replaces it instead of adding another. onCreateView
 * must run before any sync, because the sync casts and uses the existing adapter.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.view.sync;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutOnPageChangeListener;
import com.alibaba.wireless.dpl.component.tab.listener.ViewPagerOnTabSelectedListener;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward.SecondPropItemVM;
import com.alibaba.wireless.microsupply.business_v2.detail.view.widget.OfferFeedViewNew;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MPagerAdapter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("rawtypes")
public class OfferFeedViewSyncNew extends ViewSync {

    /**
     * The view must be an OfferFeedViewNew containing offer_feed_viewpager. The itemLayout value
     * supplies the layout each page is inflated from.
     */
    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        // 按viewModels为ViewPager创建adapter
        View view = event.getView();
        String layoutName = event.getValueXPath("itemLayout");
        Object viewModels = AttributeUtil.getAttrValue("itemData", event, bindContext.iViewModel);

        // The raw xpath string for itemData is passed to the adapter along with its resolved
        // value.
        String itemList = event.getValueXPath("itemData");

        OfferFeedViewNew feedView = (OfferFeedViewNew) view;

        ViewPager viewPager = (ViewPager) feedView.findViewById(R.id.offer_feed_viewpager);
        createAdapter(viewPager, layoutName, viewModels, bindContext, itemList);

    }

    /**
     * Only installs an adapter when the pager has none. Repeated creation keeps the first adapter,
     * and later data arrives through the itemData sync.
     */
    public void createAdapter(ViewPager viewPager, Object layoutName, Object viewModels, BindContext bindContext, String itemList) {
        PagerAdapter viewPagerAdapter = viewPager.getAdapter();
        if (viewPagerAdapter == null) {
            // viewModels is cast to a raw List; a non-list value throws here.
            MPagerAdapter pagerAdapter = new MPagerAdapter((List) viewModels, layoutName, bindContext, itemList);
            viewPager.setAdapter(pagerAdapter);
        }
    }


    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel dataModel, Object changeData) {
                OfferFeedViewNew feedView = (OfferFeedViewNew) view;
                ViewPager viewPager = (ViewPager) feedView.findViewById(R.id.offer_feed_viewpager);
                DPLTabLayout dplTabLayout = (DPLTabLayout) feedView.findViewById(R.id.offer_feed_tab);
                View line = feedView.findViewById(R.id.line_offer_feed);

                // A null value becomes an empty list, which later leaves the tab state untouched.
                Object viewModels = AttributeUtil.getAttrValue(xpath, dataModel);
                if (viewModels == null) {
                    viewModels = Collections.emptyList();
                }

                // Depends on onCreateView having set an MPagerAdapter; without one, getCount
                // throws.
                MPagerAdapter imagePagerAdapter = (MPagerAdapter) viewPager.getAdapter();
                // Emptiness is checked before the update. If the adapter was empty, updateData is
                // enough. Otherwise, setting the same adapter again makes the ViewPager drop its
                // pages and rebuild them from the new data.
                boolean isFirst = imagePagerAdapter.getCount() == 0 ? true : false;
                imagePagerAdapter.updateData((List) viewModels);
                if (!isFirst) {
                    viewPager.setAdapter(imagePagerAdapter);
                }

                // An empty list changes neither tab visibility nor the divider margin.
                if (((List) viewModels).size() > 0) {
                    // The first item decides for the whole list. If it is null or has an empty
                    // name, the tabs are hidden and the divider gets a 15 dp top margin. The
                    // divider's parent must be a LinearLayout for this cast.
                    if (((List) viewModels).get(0) == null || TextUtils.isEmpty(((List<SecondPropItemVM>) viewModels).get(0).secondProName)) {
                        dplTabLayout.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
                        layoutParams.topMargin = DisplayUtil.dipToPixel(15);
                    } else {
                        dplTabLayout.setVisibility(View.VISIBLE);

                        // One tab per item, in order. Every item here must be non-null.
                        List<String> tabs = new ArrayList<>();
                        for (int i = 0; i < ((List) viewModels).size(); i++) {
                            tabs.add(((List<SecondPropItemVM>) viewModels).get(i).secondProName);
                        }
                        dplTabLayout.setTabsFromList(tabs, 0);
                        // The listener added by the previous sync is kept in the pager's tag under
                        // offer_feed_tab. Removing it first means repeated syncs leave one
                        // listener, so each page change logs one click.
                        Object oldListener = viewPager.getTag(R.id.offer_feed_tab);
                        if (oldListener instanceof ViewPager.OnPageChangeListener) {
                            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldListener);
                        }
                        UTOnPageChangeListener pageListener = new UTOnPageChangeListener(dplTabLayout);
                        viewPager.setTag(R.id.offer_feed_tab, pageListener);
                        viewPager.addOnPageChangeListener(pageListener);
                        // Selecting a tab moves the pager to that page.
                        dplTabLayout.setOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager));
                        // setTabsFromList selects tab 0, so the tab is set again to match the
                        // pager's current page. Example: pager on page 2 means tab 2 gets
                        // selected.
                        if (imagePagerAdapter.getCount() > 0) {
                            int currentItem = viewPager.getCurrentItem();
                            if (dplTabLayout.getSelectedTabPosition() != currentItem) {
                                dplTabLayout.selectTab(dplTabLayout.getTabAt(currentItem));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the tab indicator following the pager, and logs a UT button click for every page
     * selected.
     */
    private class UTOnPageChangeListener extends DPLTabLayoutOnPageChangeListener {
        public UTOnPageChangeListener(DPLTabLayout dplTabLayout) {
            super(dplTabLayout);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            UTLog.pageButtonClick("offerdetail_microsupply_sku_tab");
        }
    }

}
