/*
 * Turns each ICardView in a list into one pager page by adding the card's own view to the pager.
 * SharePreView reads the same list back through getCardViews to keep tabs, pages and cards aligned
 * by index.
 */
package com.alibaba.wireless.microsupply.share.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.microsupply.share.view.card.ICardView;

import java.util.List;

public class SharePagerAdapter extends PagerAdapter {


    private Context context;
    private List<ICardView> cardViews;

    public SharePagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ICardView> cardViews) {
        this.cardViews = cardViews;
    }

    public List<ICardView> getCardViews() {
        return cardViews;
    }

    @Override
    public int getCount() {
        // Until setData is called, the list is null and the pager has no pages.
        return cardViews != null?cardViews.size():0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The card's view is the page key returned here, so isViewFromObject can match by identity
        // and destroyItem removes that same view.
        ICardView iCardView = cardViews.get(position);
        View cardView = iCardView.getCardView();
        container.addView(cardView,0);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
