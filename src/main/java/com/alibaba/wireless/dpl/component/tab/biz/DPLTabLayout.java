/*
 * Keeps a list of Tab objects that mirrors the TabView children of a DPLTabContainer, so each
 * tab's position equals its index in both. selectTab updates view states and the indicator through
 * setSelectedTabView and then tells the OnTabSelectedListener; setSelectedTabView on its own
 * changes the display silently. setupWithViewPager rebuilds the tabs from the adapter and wires
 * page-change and tab-selection listeners between the layout and the pager. Mode, gravity, margins
 * and height feed createTabParams, and changing any of them reapplies fresh params to every
 * existing tab. Padding and text colour changes go through updateTabViews.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutOnPageChangeListener;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.dpl.component.tab.listener.ViewPagerOnTabSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (text or custom views) with an indicator under the selected one. In fixed mode the
 * tabs share the width; in scrollable mode they keep their size and the row scrolls. Tabs can carry
 * a red dot with a number. setupWithViewPager makes one tab per page and keeps tabs and pages in
 * step.
 */
public class DPLTabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    /**
     * Apart from the text appearance, these fields are read directly by TabView when it styles its
     * text and draws its red dot.
     */
    protected int mTabTextAppearance;
    protected ColorStateList mTabTextColors;
    protected float mTabTextSize;
    protected boolean mTabTextIsBold;
    protected boolean mTabRedDot;
    protected Bitmap redDotNoText;
    protected int mRedDotOffX;

    private final DPLTabContainer mTabStrip;
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private Tab mSelectedTab;
    private OnTabSelectedListener mOnTabSelectedListener;
    /**
     * When set, this replaces mDefaultClickListener on every tab view, so clicks no longer select
     * tabs unless this listener calls onResponseTabClick.
     */
    private View.OnClickListener mTabClickListener;
    private ViewPager mViewPager;
    private DPLTabLayoutOnPageChangeListener mPageChangeListener;
    private int mMode = MODE_FIXED;
    private int mTabGravity = GRAVITY_FILL;
    private int mTabPaddingStart;
    private int mTabPaddingEnd;
    private int mTabMarginLeft;
    private int mTabMarginRight;
    private int mTabLayoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * The default click handler, which selects the clicked view's tab.
     */
    private final View.OnClickListener mDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onResponseTabClick(v);
        }
    };

    public DPLTabLayout(Context context) {
        this(context, null);
    }

    public DPLTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLTabLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null);
    }

    public DPLTabLayout(Context context, AttributeSet attrs, int defStyle, DPLTabContainer tabContainer) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the scroll view's width, which the weighted tabs of
        // fixed mode need in order to share the full width.
        setFillViewport(true);
        // A container passed in by the caller replaces the default strip.
        mTabStrip = tabContainer != null ? tabContainer : new DPLTabContainer(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTabTextColors = ColorStateList.valueOf(0xFF333333);
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        return tab;
    }

    public void addTab(Tab tab) {
        // The first tab added to an empty layout is selected; later tabs are not.
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.mParent = this;
        // The position is the list size before adding, so it matches the tab's index in both mTabs
        // and the strip.
        tab.setPosition(mTabs.size());
        mTabs.add(tab);
        TabView tabView = new TabView(getContext(), this, tab);
        tab.mView = tabView;
        tabView.setPadding(mTabPaddingStart, 0, mTabPaddingEnd, 0);
        tabView.setOnClickListener(mTabClickListener != null ? mTabClickListener : mDefaultClickListener);
        mTabStrip.addView(tabView, createTabParams());
        if (setSelected) {
            selectTab(tab);
        }
    }

    /**
     * This also clears the selection, so getSelectedTabPosition returns -1 until another tab is
     * selected.
     */
    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public TabView getTabViewByIndex(int index) {
        Tab tab = getTabAt(index);
        return tab != null ? tab.mView : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    public void selectTab(int index) {
        selectTab(getTabAt(index));
    }

    /** Selects the tab, tells the listener and moves the indicator there. */
    public void selectTab(Tab tab) {
        if (tab == null) {
            return;
        }
        // Selecting the current tab only reports a reselection; the view state and the indicator
        // are left as they are.
        if (mSelectedTab == tab) {
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        Tab old = mSelectedTab;
        // The new tab is marked selected before the listener hears of it, so onTabUnselected and
        // onTabSelected already see the new selection.
        setSelectedTabView(tab.getPosition());
        if (old != null && mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabUnselected(old);
        }
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(tab);
        }
    }

    /** Marks the tab at the position selected (view state and indicator) without telling the listener. */
    public void setSelectedTabView(int position) {
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        mSelectedTab = tab;
        // Child index i is tab position i, so only the tab at this position ends up selected.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        setScrollPosition(position, 0f);
    }

    public void setScrollPosition(int position, float positionOffset) {
        mTabStrip.setIndicatorPosition(position, positionOffset);
        View child = mTabStrip.getChildAt(position);
        if (child != null && mMode == MODE_SCROLLABLE) {
            // Scrolls so that the tab is centred. A tab at left 500 with width 100, in a layout
            // 400 wide, scrolls to 350, which places the tab at 150..250. Fixed mode never
            // scrolls.
            smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
        }
    }

    public void onResponseTabClick(View v) {
        if (v instanceof TabView) {
            selectTab(((TabView) v).getTab());
        }
    }

    /**
     * A null listener restores the default click handler on all existing tabs, and addTab applies
     * the same choice to tabs added later.
     */
    public void resetOnTabClickListener(View.OnClickListener listener) {
        mTabClickListener = listener;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setOnClickListener(listener != null ? listener : mDefaultClickListener);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    /** One tab per page (titled by the adapter), the pager's page selected; tabs and pages follow each other. */
    public void setupWithViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        // Detaches the listener from the previous pager, so that pager stops driving these tabs.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)), false);
        }
        mPageChangeListener = new DPLTabLayoutOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // Replaces any tab-selection listener set earlier with one tied to this pager.
        setOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager));
        // An empty adapter leaves no tab selected.
        if (adapter.getCount() > 0) {
            setSelectedTabView(viewPager.getCurrentItem());
        }
    }

    /** Replaces the tabs by one tab per text and selects the one at selectedIndex. */
    public void setTabsFromList(List<String> texts, int selectedIndex) {
        removeAllTabs();
        if (texts == null) {
            return;
        }
        for (String text : texts) {
            addTab(newTab().setText(text), false);
        }
        // An index outside the list leaves no tab selected, and the listener is not told in either
        // case.
        setSelectedTabView(selectedIndex);
    }

    /** Replaces the tabs by one tab per page of the adapter, titled by it; the pager's page stays selected. */
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)), false);
        }
        if (adapter.getCount() > 0) {
            // Without a pager, the first tab is selected.
            setSelectedTabView(mViewPager != null ? mViewPager.getCurrentItem() : 0);
        }
    }

    /** Sets the number on the red dot of a tab; show false hides the dot. */
    public void setNum(int index, int num, boolean show) {
        Tab tab = getTabAt(index);
        if (tab != null) {
            // The dot shows when show is true or num is positive, so a positive num shows the dot
            // even when show is false.
            tab.setNum(num, show || num > 0);
        }
    }

    public void setRedDotOffX(int offX) {
        mRedDotOffX = offX;
        // Turns red dots on for every tab; each tab view is then redrawn so that its onDraw paints
        // the dot.
        mTabRedDot = true;
        handleRedDot();
    }

    protected void handleRedDot() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).invalidate();
        }
    }

    public void setTabMode(int mode) {
        mMode = mode;
        applyTabParams();
    }

    public void setTabGravity(int gravity) {
        mTabGravity = gravity;
        applyTabParams();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        // The selected state is listed first because a ColorStateList takes the first matching
        // state set, and the empty set matches every view.
        mTabTextColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor});
        updateTabViews();
    }

    public void setSelectedTabIndicatorColor(int color) {
        mTabStrip.setIndicatorColor(color);
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mTabStrip.setIndicatorHeight(height);
    }

    public void setTabIndicatorWidth(int width) {
        mTabStrip.setIndicatorWidth(width);
    }

    public void setTabMargin(int left, int right) {
        mTabMarginLeft = left;
        mTabMarginRight = right;
        applyTabParams();
    }

    public void setTabPaddingStart(int padding) {
        mTabPaddingStart = padding;
        updateTabViews();
    }

    public void setTabPaddingEnd(int padding) {
        mTabPaddingEnd = padding;
        updateTabViews();
    }

    public void setTabLayoutHeight(int height) {
        mTabLayoutHeight = height;
        applyTabParams();
    }

    private void updateTabViews() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View child = mTabStrip.getChildAt(i);
            child.setPadding(mTabPaddingStart, 0, mTabPaddingEnd, 0);
            if (child instanceof TabView) {
                ((TabView) child).update();
            }
        }
    }

    private LinearLayout.LayoutParams createTabParams() {
        LinearLayout.LayoutParams lp;
        // In fixed mode with fill gravity, each tab gets zero width and weight 1, so the tabs
        // split the strip equally; otherwise each tab wraps its content.
        if (mMode == MODE_FIXED && mTabGravity == GRAVITY_FILL) {
            lp = new LinearLayout.LayoutParams(0, mTabLayoutHeight, 1f);
        } else {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mTabLayoutHeight);
        }
        lp.leftMargin = mTabMarginLeft;
        lp.rightMargin = mTabMarginRight;
        return lp;
    }

    private void applyTabParams() {
        // Centre gravity centres the wrapped tabs in the strip when they are narrower than it.
        mTabStrip.setGravity(mTabGravity == GRAVITY_CENTER ? android.view.Gravity.CENTER_HORIZONTAL : android.view.Gravity.NO_GRAVITY);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Params are rebuilt for every existing tab so that changes to mode, gravity, margins
            // or height reach tabs already added.
            mTabStrip.getChildAt(i).setLayoutParams(createTabParams());
        }
    }
}
