package com.alibaba.wireless.dpl.component.tab.listener;

import com.alibaba.wireless.dpl.component.tab.biz.Tab;

/**
 * Told when a tab of a DPLTabLayout becomes selected, stops being selected, or is tapped again.
 */
public interface OnTabSelectedListener {

    void onTabSelected(Tab tab);

    void onTabUnselected(Tab tab);

    void onTabReselected(Tab tab);
}
