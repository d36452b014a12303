/*
 * Sets up the activity's tab bar and ViewPager from a configured tab list and starts preloading
 * neighbouring pages while the user drags between them. init must run once, after the activity
 * layout holds tab_layout and view_pager, since it looks both up and wires the adapter, tab
 * selection and page listeners. The page listener stores the scroll state in mPageScrollState,
 * which triggerPreload reads so it acts only during a drag, and mHasPreloaded remembers which page
 * indices were already announced.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.config.ConfigCenter;
import com.alibaba.wireless.cybertron.bundle.tabpreload.IPreloadFragment;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.player.R;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabController {
    private ShortVideoActivity mActivity;
    private VideoTabLayout tabLayout;
    private ViewPager viewPager;
    private VideoViewPagerAdapter adapter;

    /**
     * Starts idle, so no preload happens before the first drag.
     */
    private int mPageScrollState = ViewPager.SCROLL_STATE_IDLE;
    private float mSwiperThreshold = 0.001f;
    /**
     * Entries are only ever added, so each page index is announced at most once for this
     * controller.
     */
    private List<Integer> mHasPreloaded = new ArrayList<>();

    private List<TabBean> tabs = new ArrayList<>();

    public void init(Map<String, String> params, ShortVideoActivity activity) {
        this.mActivity = activity;
        try {
            Object tabConfig = ConfigCenter.getInstance().getConfig("short_video_tab");
            if (tabConfig instanceof JSONObject) {
                // tab_type picks which array of the short_video_tab config is used, falling back
                // to the default key when it is missing or empty.
                String tabType = params.get("tab_type");
                if (TextUtils.isEmpty(tabType)) {
                    tabType = "default";
                }
                // Each element is re-serialised and parsed into a TabBean; if an exception stops
                // the loop midway, the beans parsed so far are kept.
                JSONArray tabArray = ((JSONObject) tabConfig).getJSONArray(tabType);
                if (tabArray != null) {
                    for (int i = 0; i < tabArray.size(); i++) {
                        TabBean bean = JSON.parseObject(tabArray.getJSONObject(i).toJSONString(), TabBean.class);
                        tabs.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The built-in cybert and video tabs are used only when nothing was parsed: no config
        // object, no array for the key, or a failure before the first bean.
        if (tabs.size() == 0) {
            tabs.add(new TabBean("直播", "https://pages.example/page/tiaohuo.html?sceneName=chimera_191702&pageLayoutType=staggered", "cybert", true));
            tabs.add(new TabBean("短视频", "", "video", false));
        }
        tabLayout = (VideoTabLayout) activity.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) activity.findViewById(R.id.view_pager);
        // 设置ViewPager适配器
        adapter = new VideoViewPagerAdapter(activity, activity.getSupportFragmentManager());
        adapter.setData(tabs);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
        // TabLayout关联ViewPager
        tabLayout.setupWithViewPager(viewPager);

        // The loop keeps the last tab whose type is video, so with tabs cybert then video the
        // pager opens on index 1; with no video tab it stays on 0. Each tab with hasRedDot gets a
        // count of 1 through setNum.
        int defaultTab = 0;
        // 默认选中视频Tab，并给需要的Tab加红点
        for (int i = 0; i < tabs.size(); i++) {
            TabBean bean = tabs.get(i);
            if ("video".equals(bean.type)) {
                defaultTab = i;
            }
            if (bean.hasRedDot) {
                tabLayout.setNum(i, 1, true);
            }
        }

        viewPager.setCurrentItem(defaultTab);
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                triggerPreload(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mPageScrollState = state;
            }
        });


    }

    private OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            int index = tab.getPosition();
            // A tapped tab moves the pager to it and reports the index as a click event.
            viewPager.setCurrentItem(index);
            Map<String, String> map = new HashMap<>();
            map.put("index", index + "");
            DataTrack.getInstance().viewClick("", "video_tab_Selected", map);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    };


    //预加载
    private void triggerPreload(int position, float positionOffset) {
        // Acts only while dragging and while at least one of the two pages around the offset is
        // unannounced. For example position 0 at offset 0.3 announces 1 and 0, while offset 0.0
        // announces only 0 because it is below the threshold for the next page. Every
        // IPreloadFragment in the activity's fragment manager gets the same list.
        if (mPageScrollState == ViewPager.SCROLL_STATE_DRAGGING &&
                !(mHasPreloaded.contains(position) && mHasPreloaded.contains(position + 1))) {
            List<Integer> positions = new ArrayList<>();
            if (positionOffset >= mSwiperThreshold && !mHasPreloaded.contains(position + 1)) {
                positions.add(position + 1);
            }
            if (1.0f - positionOffset >= mSwiperThreshold && !mHasPreloaded.contains(position)) {
                positions.add(position);
            }
            if (positions.size() > 0) {
                mHasPreloaded.addAll(positions);
                FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
                if (fragmentManager != null) {
                    List<Fragment> fragments = fragmentManager.getFragments();
                    if (fragments != null) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof IPreloadFragment) {
                                ((IPreloadFragment) fragment).preload(positions);
                            }
                        }
                    }
                }
            }

        }
    }
}
