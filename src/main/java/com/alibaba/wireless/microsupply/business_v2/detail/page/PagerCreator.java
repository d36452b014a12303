/*
 * Factory for detail pages. A nav item's tab key is mapped to a MainPager or PicturePager titled
 * with the tab name, and any other key yields null. Two further methods build the default main and
 * picture pages directly.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.page;

import android.content.Context;

import com.alibaba.wireless.microsupply.business_v2.detail.pojo.OfferDetailData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.TopNavBarItem;
import com.alibaba.wireless.microsupply.business_v2.detail.util.Constant;

/**
 * 自身的pager
 */
public class PagerCreator {
    public static Pager createPager(Context context, TopNavBarItem item) {
        Pager<OfferDetailData> pager = null;
        // Calling equals on the constant handles a null tab key, which falls through to null.
        if (Constant.PRODUCT.equals(item.getTabKey())) {
            pager = new MainPager(context);
        } else if (Constant.DETAIL.equals(item.getTabKey())) {
            pager = new PicturePager(context);
        } else {
            // Callers such as checkTabNav skip a null pager.
            return null;
        }
        pager.setTitle(item.getTabName());
        return pager;
    }

    public static Pager createMainPager(Context context) {
        Pager pager = new MainPager(context);
        return pager;
    }

    public static Pager createWebViewPager(Context context) {
    	
        PicturePager pager = new PicturePager(context);
        return pager;
    }

   
}
