/*
 * A pager adapter for CybBannerSync that keeps MPagerAdapter's binding but reports every page as
 * changed, so pages are rebuilt after updateData.
 */
package com.alibaba.wireless.microsupply.view.sync;

import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.adapter.MPagerAdapter;

import java.util.List;

public class CybPageAdapter extends MPagerAdapter {
    public CybPageAdapter(List data, Object itemLayout, BindContext bindContext, String itemDataXpath) {
        super(data, itemLayout, bindContext, itemDataXpath);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate each page when the data set changes,
        // instead of keeping pages whose content has gone stale.
        return POSITION_NONE;
    }

}
