/*
 * Turns a list of SKU groups into pager pages. Each page is a ListView driven by its own
 * SkuListAdapter over that group's items. setData must supply the data before the pager asks for
 * pages; it swaps the data, drops every cached page and notifies the pager. instantiateItem builds
 * a page once per position, wires its scroll listener, caches it and reattaches the same root on
 * later calls, while destroyItem only detaches the view. Scrolling any list by touch asks the
 * shared IUserActionHandler to hide the soft keyboard.
 */
package com.alibaba.wireless.microsupply.business.sku.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.wireless.microsupply.business.sku.IUserActionHandler;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class SkuAdapter extends PagerAdapter {
    private List<SkuBOModel> mSkus;
    private SkuOfferModel mOfferModel;
    /**
     * Shared with every page's SkuListAdapter, which registers with it for keyboard changes and
     * reports count changes to it.
     */
    private IUserActionHandler mHandler;
    /**
     * Keyed by pager position. Cleared when setData supplies new data, so a position keeps its
     * page until then.
     */
    private SparseArray<PageInfo> mPageCache = new SparseArray<PageInfo>();

    public SkuAdapter(IUserActionHandler handler) {
        mHandler = handler;
    }

    /**
     * The cache has to be cleared here because cached pages hold adapters built from the old
     * models; getItemPosition returning POSITION_NONE then makes the pager rebuild every page.
     */
    public void setData(List<SkuBOModel> skus, SkuOfferModel offerModel) {
        mSkus = skus;
        mOfferModel = offerModel;
        mPageCache.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero pages until setData supplies a non-null list.
        return mSkus == null ? 0 : mSkus.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached page is reused as it is, so its list adapter and scroll listener are created
        // only once per position.
        PageInfo pageInfo = mPageCache.get(position);
        if (pageInfo == null) {
            pageInfo = createNewPage(container, position);
            resize(pageInfo);
            init(pageInfo);
            mPageCache.put(position, pageInfo);
        }
        // The root is attached on every call, reuse included, because destroyItem detached it.
        container.addView(pageInfo.root);

        return pageInfo.root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the PageInfo stays in mPageCache, so the same views come back if
        // this position is instantiated again.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mSkus.get(position).getSkuName();
    }

    private PageInfo createNewPage(ViewGroup container, int position) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.index = position;
        pageInfo.model = mSkus.get(position);
        // Inflated with attachToRoot false because instantiateItem adds the root to the container
        // itself.
        pageInfo.root = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.multi_sku_single_sku, container, false);
        pageInfo.listView = (ListView) pageInfo.root.findViewById(R.id.single_sku_listview);
        // Each page gets its own list adapter, sharing the handler and the offer model.
        pageInfo.adapter = new SkuListAdapter(mHandler, pageInfo.model, mOfferModel);
        pageInfo.listView.setAdapter(pageInfo.adapter);
        return pageInfo;
    }

    private void init(final PageInfo pageInfo) {
        pageInfo.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // 滑动列表的时候，隐藏键盘
                    mHandler.hideSoftKeyboardIfNeed();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        updateTotal(pageInfo, pageInfo.model);
    }

    public void updateTotal(SkuBOModel model) {
        // indexOf relies on SkuBOModel.equals, which compares only skuName, so any model with the
        // same name finds that page; a name not in the list gives -1 and nothing is updated.
        int index = mSkus.indexOf(model);

        if (index >= 0) {
            updateTotal(mPageCache.get(index), model);
        }
    }

    private void resize(PageInfo pageInfo) {
    }

    private void updateTotal(PageInfo pageInfo, SkuBOModel model) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, which instantiateItem returns as the page object.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged after setData rebuild all pages
        // instead of keeping pages bound to old data.
        return POSITION_NONE;
    }

    /**
     * Per-position bundle of a page's views, its list adapter and the group it shows.
     */
    private static class PageInfo {
        public int index;
        public SkuListAdapter adapter;
        public SkuBOModel model;
        public ListView listView;
        public ViewGroup root;
    }
}
