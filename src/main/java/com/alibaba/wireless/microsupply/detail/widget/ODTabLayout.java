/*
 * DPLTabLayout that lets one listener both veto tab clicks and receive tab selections.
 * setTabClickListener stores the listener and also registers it as the tab-selected listener.
 * onResponseTabClick passes a click to the superclass only when no listener is set or when
 * interceptTabClick returns false.
 */
package com.alibaba.wireless.microsupply.detail.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.ViewPagerOnTabSelectedListener;

public class ODTabLayout extends DPLTabLayout{

    public ODTabLayout(Context context) {
        super(context);
    }

    public ODTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ODTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ODTabLayout(Context context, AttributeSet attrs, int defStyle, DPLTabContainer tabContainer) {
        super(context, attrs, defStyle, tabContainer);
    }

    @Override
    public void onResponseTabClick(View v) {
        // A true result from interceptTabClick swallows the click, so the superclass never handles
        // it.
        if (null == mTabClickListener || !mTabClickListener.interceptTabClick(v)) {
            super.onResponseTabClick(v);
        }
    }

    private TabClickListener mTabClickListener;
    /**
     * Passing null removes the interceptor, which restores normal clicks, and also passes null to
     * setOnTabSelectedListener.
     */
    public void setTabClickListener(TabClickListener l){
        this.mTabClickListener = l;
        setOnTabSelectedListener(l);
    }
    /**
     * Listener tied to a ViewPager through its superclass. Subclasses implement interceptTabClick
     * and return true to block a click.
     */
    public static abstract class TabClickListener extends ViewPagerOnTabSelectedListener{

        public TabClickListener(ViewPager viewPager) {
            super(viewPager);
        }

        public abstract boolean interceptTabClick(View v);
    }
}
