/*
 * Feeds a list of page data to a ViewPager, building a new bound view for each page through
 * BindSupport with its own ViewModel and BindContext. instantiateItem resolves the layout with
 * getItemViewType, wires click and long-click events carrying an IListAdapter, loads the data and
 * attaches the view. The view itself is the page key: isViewFromObject matches it by identity and
 * destroyItem removes it. updateData forces every page to be rebuilt by having getItemPosition
 * report POSITION_NONE while the change is being notified.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.model.IListAdapter;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.support.PositionHolder;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;

import java.util.List;

public class MPagerAdapter extends PagerAdapter {
    protected Object itemLayout;
    protected List data;
    private int currentPosition;
    private int iItemLayout;
    private BindContext bindContext;
    private String xPath;
    /**
     * True only inside updateData, and read by getItemPosition.
     */
    private boolean mForceReinstantiateItem = false;

    public MPagerAdapter(List data, Object itemLayout, BindContext bindContext, String xPath) {
        this.data = data;
        this.itemLayout = itemLayout;
        this.bindContext = bindContext;
        this.xPath = xPath;
    }

    public void updateData(List data) {
        this.data = data;
        // The flag must be set before notifyDataSetChanged and cleared after it, because the pager
        // queries getItemPosition during that call.
        mForceReinstantiateItem = true;
        notifyDataSetChanged();
        mForceReinstantiateItem = false;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Pages are never reused: each call builds a new ViewModel, BindContext and view for the
        // position.
        final ViewModel viewModel = new ViewModel(data.get(position));
        final BindContext rowBindContext = new BindContext(bindContext.viewHost, bindContext.context);
        // The page path nests under the parent's path, so "home" with xPath "banners" gives
        // "home.banners"; this path is sent with every click event.
        if (bindContext.currentXpath == null) {
            rowBindContext.currentXpath = xPath;
        } else {
            rowBindContext.currentXpath = bindContext.currentXpath + "." + xPath;
        }
        rowBindContext.position = new PositionHolder();
        rowBindContext.parentView = container;
        final View view = BindSupport.instance().bind(rowBindContext, getItemViewType(position), viewModel, false);
        final MViewHolder mViewHolder = new MViewHolder(view);
        mViewHolder.positionHolder = rowBindContext.position;
        final IListAdapter iListAdapter = new IListAdapter() {
            @Override
            public Object getData() {
                return MPagerAdapter.this.data;
            }

            @Override
            public Object getItemData() {
                // Reads the ViewModel's current data directly and unwraps a ViewModelPOJO, so it
                // still answers after the item has left the list.
                return viewModel.getDataModel() instanceof ViewModelPOJO?
                        ((ViewModelPOJO) viewModel.getDataModel()).getPojo() : viewModel.getDataModel();
            }

            @Override
            public int itemPosition() {
                // The index is found by equals: the first of several equal items wins, and -1
                // means the item is no longer in data.
                return data.indexOf(viewModel.getDataModel());
            }
        };
        mViewHolder.positionHolder.set(iListAdapter);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getEventBus().post(new ListItemClickEvent(container, iListAdapter, rowBindContext.currentXpath,false));
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                viewModel.getEventBus().post(new ListItemClickEvent(container, iListAdapter, rowBindContext.currentXpath, true));
                // Consuming the long press stops a click from following it on release.
                return true;
            }
        });
        mViewHolder.viewModel = viewModel;
        // The data is loaded and ON_DATA_LOADED posted once here, because a page is built with its
        // data and never rebound.
        mViewHolder.viewModel.updateData(data.get(position));
        mViewHolder.viewModel.getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
        // Removing first keeps addView from failing when the bound view is already a child of the
        // container; if it is not a child, the remove does nothing.
        container.removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View that instantiateItem returned.
        container.removeView((View)object);
    }

    /**
     * This is not a PagerAdapter override, and only instantiateItem calls it; the returned layout
     * id goes to BindSupport, where 0 means no layout was resolved.
     */
    public int getItemViewType(int position) {
        currentPosition = position;
        int layout = 0;
        if (itemLayout instanceof String) {
            if (iItemLayout != 0){
                layout = iItemLayout;
            } else {
                String sItemLayout = (String) itemLayout;
                // A fixed name is resolved once and cached in iItemLayout. A "$" expression is
                // read through a throwaway ViewModel for this page, so pages may use different
                // layouts.
                if (sItemLayout.indexOf("$") == -1) {
                    iItemLayout = AttributeUtil.getLayoutId(sItemLayout, bindContext.context);
                    layout = iItemLayout;
                } else {
                    ViewModel viewModel = new ViewModel(data.get(currentPosition));
                    IObserableField observable = viewModel.getValue(sItemLayout);
                    // An Integer is taken as a layout id and a String as a layout name; null
                    // leaves 0, and any other type fails the String cast.
                    if (observable.get() instanceof Integer) {
                        layout = (Integer) observable.get();
                    } else {
                        String layoutStringId = (String) observable.get();
                        if (layoutStringId != null) {
                            layout = AttributeUtil.getLayoutId(layoutStringId, bindContext.context);
                        }
                    }
                }
            }
        }
        return layout;
    }

    /**
     * Only holds the page's ViewModel and PositionHolder, since the pager itself deals in the page
     * View.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        public PositionHolder positionHolder;
        public ViewModel viewModel;

        public MViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * 获取 page 的个数
     *
     * @return
     */
    @Override
    public int getCount() {
        // A null list counts as no pages.
        return data == null?0:this.data.size();
    }

    /**
     * 判断当前的view是否来自于 object
     *
     * @param view
     * @param object
     * @return
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View as its key, so a comparison by identity is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // 强制重新加载所有页面.
        if (mForceReinstantiateItem) {
            // Set only while updateData notifies, so every live page asked then gets
            // POSITION_NONE. Later calls fall back to the default.
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
