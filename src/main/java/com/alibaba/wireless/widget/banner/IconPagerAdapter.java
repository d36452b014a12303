package com.alibaba.wireless.widget.banner;

/**
 * Adapter for indicators that show an icon for each page, next to the usual page count.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
