/*
 * Backs the pager with pages owned by a PagerManager, so page count, page views and tab titles all
 * come from it. The key object for each position is the page view itself: instantiateItem adds and
 * returns it, isViewFromObject compares by identity, and destroyItem removes it. getItemPosition
 * returns POSITION_NONE for every object.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.business_v2.detail.page.PagerManager;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.PagerAdapter;
import com.pnf.dex2jar2;

public class BasePagerAdapter extends PagerAdapter {

    private PagerManager mPagerManager;

    public BasePagerAdapter(PagerManager pagerManager){
        mPagerManager = pagerManager;
    }

    @Override
    public int getCount() {
        return mPagerManager.getPageNum();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if(Global.isDebug()){
            Log.i("BasePagerAdapter", "isViewFromObject" + view + o);
        }
        // Identity comparison works only because instantiateItem returns the page view itself as
        // the key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if(Global.isDebug()){
            Log.i("BasePagerAdapter", "instantiateItem" + position);
        }
        // The added view and the returned key come from two separate calls, so they match only if
        // the manager gives back the same instance for a position.
        container.addView(mPagerManager.getPageView(position));
        return mPagerManager.getPageView(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if(Global.isDebug()){
            Log.i("BasePagerAdapter", "destroyItem" + position);
        }
        // The key object is the page view from instantiateItem, which is why this cast holds.
        container.removeView((View)object);
    }

    //tabLayout数据关联
    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the manager's pager at the same position as the page view.
        return mPagerManager.getPager(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
