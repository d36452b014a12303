package com.alibaba.wireless.weex.ui.component.viewpager;

/**
 * The "wx-viewpager" component on API 19 and below.
 */
public class AliWxViewPagerApi19 extends AliWXViewPager {
}
