/*
 * Holds the image URL and jump URL bound to one banner item.
 */
package com.alibaba.wireless.microsupply.feed.home;

import com.alibaba.wireless.mvvm.util.UIField;

public class GoodsFeedsBannerItemVM {
    @UIField
    public String imgUrl;
    @UIField
    public String jumpUrl;
}
