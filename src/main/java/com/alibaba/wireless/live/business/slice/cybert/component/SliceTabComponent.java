/*
 * Builds the tab host for the slice scene and keeps its pager sized to the space left under the
 * tab strip. createView inflates a layout holding the tab strip, a view pager and several extra
 * containers, and stores them in fields inherited from the base tab component. On each data change
 * the pager's height is set to the parent view's height minus the tab strip's. Incoming data is
 * read as SliceTabListDO, each tab view comes from the slice tab layout, and each tab page is a
 * new SliceSenceFrag.
 */
package com.alibaba.wireless.live.business.slice.cybert.component;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.slice.cybert.SliceSenceFrag;
import com.alibaba.wireless.live.business.slice.cybert.component.data.SliceTabListDO;
import com.alibaba.wireless.util.DisplayUtil;

public class SliceTabComponent extends CTTabBaseComponent<SliceTabListDO> {

    private LinearLayout mSloganLayout;

    public SliceTabComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Inflated with no parent, so the host has no layout params from a parent at this point;
        // the fields set below are inherited from the base tab component rather than declared
        // here.
        mHost = LayoutInflater.from(mContext).inflate(R.layout.live_slice_tabs_host_layout, null);
        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        mExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container);
        mTopExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container_top);
        mRightFixedContainer = (FrameLayout) mHost.findViewById(R.id.right_fixed_item_container);
        // View.setNestedScrollingEnabled exists only from API 21, so on older devices the pager
        // keeps its default nested scrolling behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            mViewPager.setNestedScrollingEnabled(false);
        }
        return mHost;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();

        int tabHeight = 0;
        if (mTabLayout != null) {
            tabHeight = mTabLayout.getHeight();
        }
        // Fall back to the default tab height when the layout has not been measured yet
        if (tabHeight == 0) {
            tabHeight = DisplayUtil.dipToPixel(43f);
        }

        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        // Worked example: a parent 1920 px high and an unmeasured tab strip whose 43 dp converts
        // to 129 px leave the pager 1791 px.
        int pagerHeight = mParent.getView().getHeight() - tabHeight;
        // A parent not yet laid out reports a height of 0, which gives a negative result; in that
        // case, and when the result is exactly 0, the pager's existing layout params are left
        // unchanged.
        if (pagerHeight > 0) {
            lp.height = pagerHeight;
            mViewPager.setLayoutParams(lp);
        }
    }

    @Override
    public Class<SliceTabListDO> getTransferClass() {
        return SliceTabListDO.class;
    }

    @Override
    protected CybertronFragment getCybertronFragment() {
        // Called for each tab page and returns a new fragment every time; nothing here caches or
        // reuses instances.
        return SliceSenceFrag.newInstance();
    }

    @Override
    protected int getTabResID() {
        return R.layout.live_slice_tab_layout;
    }

    @Override
    protected void setCustomTabView(View customview, int position, boolean isSelect) {
        super.setCustomTabView(customview, position, isSelect);
    }

}
