/*
 * Extends DPLTabLayout so that each tab's custom view is a single-line text view whose weight and
 * size follow selection. newTab builds that view from the inherited text appearance and colors
 * before attaching it, and TabTextView bolds and enlarges itself when selected.
 */
package com.alibaba.wireless.microsupply.home.frag;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;

public class HomeTabLayout extends DPLTabLayout {
    public HomeTabLayout(Context context) {
        super(context);
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
    }

    @NonNull
    @Override
    public Tab newTab() {
        // The base tab is created first, then given a TabTextView as its custom view; the view
        // ellipsizes long titles at the end and takes the platform text1 id.
        Tab tab = super.newTab();
        TabTextView tabTextView = new TabTextView(getContext());
        tabTextView.setGravity(Gravity.CENTER);
        tabTextView.setEllipsize(TextUtils.TruncateAt.END);
        tabTextView.setId(android.R.id.text1);
        tabTextView.setMaxLines(1);
        tabTextView.setTextAppearance(getContext(), mTabTextAppearance);
        // Colors are applied after the text appearance, so a configured color list overrides the
        // appearance's color; when the list is null, the appearance color stays.
        if (mTabTextColors != null) {
            tabTextView.setTextColor(mTabTextColors);
        }
        tab.setCustomView(tabTextView);
        return tab;
    }

    class TabTextView extends AppCompatTextView implements TabView.ICustomView {

        public TabTextView(Context context) {
            super(context);
        }

        public TabTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void update(Tab tab) {

        }

        /**
         * Selected tabs render bold at 16 and unselected ones normal at 15, in setTextSize's
         * default scaled-pixel unit.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (selected) {
                this.setTypeface(null, Typeface.BOLD);
                this.setTextSize(16);
            } else {
                this.setTypeface(null, Typeface.NORMAL);
                this.setTextSize(15);
            }
        }

        /**
         * Returns itself, since the text view is the whole custom content.
         */
        @Override
        public View getContentView() {
            return this;
        }
    }
}
