/*
 * Pager adapter that takes its page count, views and titles from a DXPagerManager. instantiateItem
 * adds the manager's page view to the container and returns that same view as the page key.
 * Because of that, isViewFromObject compares by identity and destroyItem removes the key as a
 * View.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.detail.dxdetail.pager.DXPagerManager;
import com.alibaba.wireless.microsupply.detail.widget.PagerAdapter;

public class BaseDXPagerAdapter extends PagerAdapter {

    private DXPagerManager mPagerManager;

    public BaseDXPagerAdapter(DXPagerManager pagerManager) {
        mPagerManager = pagerManager;
    }

    @Override
    public int getCount() {
        return mPagerManager.getPageNum();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        if (Global.isDebug()) {
            Log.i("BasePagerAdapter", "isViewFromObject" + arg0 + arg1);
        }
        // Identity works because instantiateItem returns the page view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (Global.isDebug()) {
            Log.i("BasePagerAdapter", "instantiateItem" + position);
        }
        // getPageView is called twice, so it must return the same View instance each time, or the
        // returned key would not match the view that was added.
        container.addView(mPagerManager.getPageView(position));
        return mPagerManager.getPageView(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (Global.isDebug()) {
            Log.i("BasePagerAdapter", "destroyItem" + position);
        }
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Requires getPager(position) to return a pager for every position below getCount.
        return mPagerManager.getPager(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // always report the item as changed so pages get rebuilt
        return -2;
    }

}
