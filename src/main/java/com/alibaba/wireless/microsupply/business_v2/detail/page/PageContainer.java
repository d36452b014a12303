/*
 * Builds and drives the offer detail screen's paged layout. init finds the activity's view pager
 * and tab strip, then creates a PagerManager with a MainPager at index 0 and a PicturePager at
 * index 1; both views stay hidden until data arrives. onDataArrive appends pagers for nav keys not
 * yet present, forwards the fragment and tab hints, rebuilds the tabs, shows the chosen page and
 * hands the data to every pager. init must run before any other method, because the views, context
 * and manager are only assigned there.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.adapter.BasePagerAdapter;
import com.alibaba.wireless.microsupply.business_v2.detail.page.listener.TabClickListener;
import com.alibaba.wireless.microsupply.business_v2.detail.page.listener.ViewPagerTabListener;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.OfferDetailData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.TopNavBarItem;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class PageContainer {
    /**
     * Replaced on each createPager call; the previous manager's pagers are destroyed first.
     */
    private PagerManager mPagerManager;
    /**
     * The Activity passed to init, used by PagerCreator to build pagers.
     */
    private Context context;
    /**
     * 主viewpager
     */
    private NoScrollViewPager mAllViewPager;

    /**
     * 头部tab
     */
    private DPLTabLayout mTabLayout;


    /**
     * 返回
     */
    private View mBackView;
    /**
     * Wraps mPagerManager's pager list and must be notified whenever pagers are appended to it.
     */
    private BasePagerAdapter mBasePagerAdapter;

    private String mOfferId;

    public PageContainer(String offerId) {
        this.mOfferId = offerId;
    }

    public void init(Activity activity) {
        this.context = activity;
        this.mAllViewPager = (NoScrollViewPager) activity.findViewById(R.id.left_right_viewpager);
        // The ViewPager keeps up to two pages on each side of the current one, so both initial
        // pagers stay attached.
        mAllViewPager.setOffscreenPageLimit(2);
        // Made visible only in onDataArrive, so no empty pages show before data arrives.
        this.mAllViewPager.setVisibility(View.INVISIBLE);
        this.mTabLayout = (DPLTabLayout) activity.findViewById(R.id.tab_layout);
        mTabLayout.setRedDotOffX(6);
        mTabLayout.setTabGravity(1);

        createPager();
    }

    /**
     * 创建页面集合
     */
    private void createPager() {
        // Runs onStop and onDestroy on the old manager's pagers before a new manager replaces it.
        if (mPagerManager != null) {
            mPagerManager.destroyPager();
        }

        // Order sets the indices: main pager 0, picture pager 1. showPage relies on these
        // positions when it picks a tab.
        List<Pager> pagerList = new ArrayList<Pager>();

        // 创建第一个数据对象
        pagerList.add(PagerCreator.createMainPager(context));

        //WebViewPager
        pagerList.add(PagerCreator.createWebViewPager(context));

        // 创建Manager
        mPagerManager = new PagerManager(pagerList);
        mPagerManager.setOnPagerShowListener(new PagerManager.OnPagerShowListener() {
            @Override
            public void onPagerShow(int pagerPosition) {
            }
        });
        mBasePagerAdapter = new BasePagerAdapter(mPagerManager);
        mAllViewPager.setAdapter(mBasePagerAdapter);
        // Hidden until setTabLayout fills in the tabs from the nav list.
        mTabLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * 数据返回时，把数据set到所有页面
     *
     * @param data
     */
    public void onDataArrive(OfferDetailData data, String tab, String mFragment) {
        List<TopNavBarItem> navlist = data.getDataModel().getTopNavbarList();
        // checkTabNav may append pagers, and the adapter must be told so the ViewPager picks up
        // the new page count.
        boolean ischange = checkTabNav(navlist);
        if (ischange) {
            mBasePagerAdapter.notifyDataSetChanged();
        }

        // Only the pager registered under key "product" gets the fragment hint, and only if it is
        // a MainPager.
        if (!TextUtils.isEmpty(mFragment)) {
            handleFragment(mFragment);
        }

        // Tabs are rebuilt before handleTab, so showPage picks from the current tab count.
        setTabLayout(navlist);
        handleTab(tab);
        mAllViewPager.setVisibility(View.VISIBLE);
        // 增加到业务层
        List<Pager> pagerList = mPagerManager.getPagerList();
        // showPage has already started the chosen pager, so its setData delivers the data at once;
        // pagers not yet started hold it until their onStart.
        for (int i = 0; i < pagerList.size(); i++) {
            Pager pager = pagerList.get(i);
            pager.setData(data);
            // The MainPager receives the tab strip and view pager again on every data arrival.
            if (pager instanceof MainPager) {
                ((MainPager) pager).setTabLayout(mTabLayout, mAllViewPager);
            }
        }
    }

    /**
     * 选择性显示
     *
     * @param navlist
     */
    private void setTabLayout(List<TopNavBarItem> navlist) {
        // Tab names follow navlist order; a null or empty navlist gives no tab names.
        List<String> tabname = new ArrayList<>();
        if (navlist != null && navlist.size() > 0) {
            for (TopNavBarItem item : navlist) {
                tabname.add(item.getTabName());
            }
        }

        // Both listeners are replaced on every call, each given the same manager and the current
        // navlist.
        mTabLayout.setOnTabSelectedListener(new ViewPagerTabListener(mTabLayout, mAllViewPager, mPagerManager, navlist));
        mTabLayout.resetOnTabClickListener(new TabClickListener(mTabLayout, mAllViewPager, mPagerManager, navlist));
        mTabLayout.setTabsFromList(tabname, 0);
        mTabLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 处理tab跳转
     */
    private void handleTab(String tab) {
        // Falls back to page 0 when tab is empty or no pager key matches. If the pager at index 1
        // has a key equal to tab, page 1 is shown.
        int pager = 0;
        if (!TextUtils.isEmpty(tab)) {
            int count = mPagerManager.getPageNum();
            for (int i = 0; i < count; i++) {
                Pager p = mPagerManager.getPager(i);
                // The first matching index wins.
                if (p != null && !TextUtils.isEmpty(p.getKey())
                        && p.getKey().equals(tab)) {
                    pager = i;
                    break;
                }
            }

        }
        showPage(pager);

    }

    private void handleFragment(String mFragment) {
        Pager pager = mPagerManager.getPager("product");
        if (pager != null && pager instanceof MainPager) {
            ((MainPager) pager).handleFragment(mFragment);
        }
    }

    /**
     * 动态插入pager
     */

    private boolean checkTabNav(List<TopNavBarItem> navlist) {
        // A pager is added only for keys the manager lacks. Keys unknown to PagerCreator come back
        // null and add nothing. The result is true only if at least one pager was appended.
        boolean ischange = false;
        if (navlist != null && navlist.size() > 0) {
            for (int i = 0; i < navlist.size(); i++) {
                if (!mPagerManager.hasPager(navlist.get(i).getTabKey())) {
                    Pager pager = PagerCreator.createPager(context, navlist.get(i));
                    if (pager != null) {
                        mPagerManager.appendPager(pager);
                        ischange = true;
                    }
                }
            }
        }
        return ischange;
    }

    private void goFirstPagerByAnimator() {
        mPagerManager.goFirstPagerByAnimator();
    }

    /**
     * 显示页面
     */
    public void showPage(int position) {
        if (position >= 0 && position <= mPagerManager.getPageNum() - 1) {
            // The pager lifecycle runs first. The tab strip moves only if the view pager is not
            // already at this position. With three tabs, position 1 selects tab 2 and position 0
            // selects tab 1; other positions leave the tabs unchanged.
            mPagerManager.showPage(position);
            // 切换到指定viewpager
            if (mAllViewPager == null
                    || mAllViewPager.getCurrentItem() != position) {
                // 如果是tabNav，就选中
                if (position == 1) {
                    mTabLayout.selectTab(mTabLayout.getTabCount() - 1);
                } else if (position == 0) {
                    mTabLayout.selectTab(mTabLayout.getTabCount() - 2);
                }
            }
        }
    }

    public Pager getPager(int position) {
        // Returns null for positions outside 0 to pageNum-1.
        if (position >= 0 && position <= mPagerManager.getPageNum() - 1 && mPagerManager != null) {
            return mPagerManager.getPager(position);
        }
        return null;
    }

    /**
     * 按返回键时触发
     */
    public void onBackPressed() {
        // Forwards only after some page has been shown, because the current pager is set only by
        // showPage.
        if (mPagerManager.getCurrentPager() != null) {
            mPagerManager.onBackPressed();
        }
    }

    /**
     * 销毁时调用
     */
    public void destroy() {
        if (mPagerManager != null) {
            mPagerManager.destroyPager();
        }
    }
}
