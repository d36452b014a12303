/*
 * Binds a list of offer feed items to the ViewPager and optional category tabs inside an
 * OfferFeedView. onCreateView attaches an MPagerAdapter once, and the "itemData" sync must run
 * after it because it casts the existing adapter. Each sync updates the adapter, shows or hides
 * the tabs based on the first item, rebuilds the tab titles, and reconnects the pager and tab
 * listeners. The current page listener is kept in the pager's tag so the next sync can remove it.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutOnPageChangeListener;
import com.alibaba.wireless.dpl.component.tab.listener.ViewPagerOnTabSelectedListener;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDetailFeedItem;
import com.alibaba.wireless.microsupply.view.widget.OfferFeedView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 商品信息流 ViewPager 与分类 Tab 的绑定.
 */
public class OfferFeedViewSync extends ViewSync {
    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        View view = event.getView();
        String itemLayout = event.getValueXPath("itemLayout");
        Object itemData = AttributeUtil.getAttrValue("itemData", event, bindContext.iViewModel);
        String itemDataXPath = event.getValueXPath("itemData");
        ViewPager vp = (ViewPager) ((OfferFeedView) view).findViewById(R.id.offer_feed_viewpager);
        createAdapter(vp, itemLayout, itemData, bindContext, itemDataXPath);
    }

    @SuppressWarnings("unchecked")
    public void createAdapter(ViewPager viewPager, Object itemLayout, Object itemData, BindContext bindContext, String itemDataXPath) {
        // An existing adapter is kept, so a second onCreateView call does not replace the bound
        // data.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            // The raw list is passed unchecked; a non-List itemData throws ClassCastException
            // here.
            MPagerAdapter mPagerAdapter = new MPagerAdapter((List) itemData, itemLayout, bindContext, itemDataXPath);
            viewPager.setAdapter(mPagerAdapter);
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String xPath, IViewModel iViewModel, Object value) {
                OfferFeedView vf = (OfferFeedView) view;
                ViewPager vp = (ViewPager) vf.findViewById(R.id.offer_feed_viewpager);
                DPLTabLayout tabLayout = (DPLTabLayout) vf.findViewById(R.id.offer_feed_tab);
                View tabLine = vf.findViewById(R.id.offer_feed_tab_line);
                // The value argument is ignored; the list is read again by xPath.
                Object attrValue = AttributeUtil.getAttrValue(xPath, iViewModel);

                if (attrValue == null) {
                    // A null list is treated as empty, so the adapter is cleared instead of
                    // keeping stale pages.
                    attrValue = Collections.emptyList();
                }
                MPagerAdapter adapter = (MPagerAdapter) vp.getAdapter();
                // Must be captured before updateData, because updating changes the count.
                boolean bindingFirstData = adapter.getCount() == 0;
                adapter.updateData((List) attrValue);
                if (!bindingFirstData) {
                    // On later updates the same adapter is set again so the pager rebuilds its
                    // pages for the new list; the first bind skips this.
                    vp.setAdapter(adapter);
                }

                if (((List) attrValue).size() > 0) {
                    List<OfferDetailFeedItem> feedList = (List) attrValue;
                    // Only the first item decides tab visibility: a null first item or an empty
                    // secondTypeName hides both the tabs and the divider line.
                    if (feedList.get(0) == null || TextUtils.isEmpty(feedList.get(0).secondTypeName)) {
                        tabLayout.setVisibility(View.GONE);
                        tabLine.setVisibility(View.GONE);
                    } else {
                        tabLayout.setVisibility(View.VISIBLE);
                        tabLine.setVisibility(View.VISIBLE);
                        List<String> tabsList = new ArrayList<>();
                        for (int i = 0; i < feedList.size(); i++) {
                            // Tab titles come from each item's secondProName, one tab per page.
                            tabsList.add(feedList.get(i).secondProName);
                        }
                        tabLayout.setTabsFromList(tabsList, 0);
                        // The listener from the previous sync is kept under this tag key and
                        // removed here, so repeated syncs do not stack page listeners on the
                        // pager.
                        Object oldPageListener = vp.getTag(R.id.offer_feed_tab);
                        if (oldPageListener instanceof ViewPager.OnPageChangeListener) {
                            vp.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldPageListener);
                        }
                        DPLTabLayoutOnPageChangeListener pageListener = new DPLTabLayoutOnPageChangeListener(tabLayout);
                        vp.addOnPageChangeListener(pageListener);
                        vp.setTag(R.id.offer_feed_tab, pageListener);
                        // Together with the page listener this makes the link two-way: swiping
                        // moves the tab indicator, and tapping a tab changes the page.
                        tabLayout.setOnTabSelectedListener(new ViewPagerOnTabSelectedListener(vp));

                        if (adapter.getCount() > 0) {
                            int page = vp.getCurrentItem();
                            // Rebuilding the tabs can leave a different tab selected, so the tab
                            // at the pager's current page is selected again. For example, a pager
                            // still on page 2 gets tab 2 selected.
                            if (tabLayout.getSelectedTabPosition() != page) {
                                tabLayout.selectTab(tabLayout.getTabAt(page));
                            }
                        }
                    }
                }

            }
        });
    }
}
