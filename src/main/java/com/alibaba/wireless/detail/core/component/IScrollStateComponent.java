package com.alibaba.wireless.detail.core.component;

import android.view.ViewGroup;

/**
 * A component told where it stands in its list and when the list scrolls.
 */
public interface IScrollStateComponent {

	void init(ViewGroup container, int position);

	void onScroll(int scrollY);
}
