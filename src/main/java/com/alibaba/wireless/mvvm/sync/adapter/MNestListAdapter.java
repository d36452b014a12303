/*
 * Adapts a list of row data to NestListView, building each row's view through BindSupport with its
 * own ViewModel and BindContext. getItemViewType resolves the row's layout id, which doubles as
 * the view type, and records the position. createItemViewHolder then reads that recorded position
 * to pick the row data, so it depends on getItemViewType having just been called for the same row.
 * Each row posts click and long-click events carrying an IListAdapter that finds the row's current
 * index, and onBindViewHolder refreshes a reused holder's ViewModel.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.model.IListAdapter;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.support.PositionHolder;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.List;

/**
 * @description 列表适配器, 自动适配黏合{@link NestListView}
 */
public class MNestListAdapter extends NestListView.Adapter {
    /**
     * Holds either a layout name or an expression containing "$" that is evaluated per row; a
     * non-String value gives every row view type 0.
     */
    protected Object itemLayout;
    protected List data;
    /**
     * Written by getItemViewType and read by createItemViewHolder.
     */
    private int currentPosition;
    /**
     * Caches the layout id for a fixed layout name; 0 means not yet resolved, so a name that
     * resolves to 0 is looked up again on every call.
     */
    private int iItemLayout;
    private BindContext bindContext;
    private String xPath;

    @Override
    public void onBindViewHolder(NestListView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, so the cast to MViewHolder holds.
        onBindViewHolder((MViewHolder) holder, position);
    }

    @Override
    public NestListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void updateData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public MNestListAdapter(List data, Object itemLayout, BindContext bindContext, String xPath) {
        this.data = data;
        this.itemLayout = itemLayout;
        this.bindContext = bindContext;
        this.xPath = xPath;
    }

    public MViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        // View type 0 means no layout was resolved, so the row gets an empty View with no
        // ViewModel, and onBindViewHolder then skips it.
        if (viewType == 0) {
            // 根布局不带包含子节点的布局
            return new MViewHolder(new View(parent.getContext()));
        } else {

            final ViewModel viewModel = new ViewModel(data.get(currentPosition));
            final BindContext rowBindContext = new BindContext(bindContext.viewHost, bindContext.context);
            // The row path nests under the parent's path when there is one, so "order" with xPath
            // "items" gives "order.items"; this path is sent with every click event from the row.
            if (bindContext.currentXpath == null) {
                rowBindContext.currentXpath = xPath;
            } else {
                rowBindContext.currentXpath = bindContext.currentXpath + "." + xPath;
            }
            // Each row gets a fresh PositionHolder, which is filled below with this row's
            // IListAdapter.
            rowBindContext.position = new PositionHolder();
            rowBindContext.parentView = parent;

            View view = BindSupport.instance().bind(rowBindContext, viewType, viewModel, false);
            final MViewHolder mViewHolder = new MViewHolder(view);

            mViewHolder.positionHolder = rowBindContext.position;
            final IListAdapter iListAdapter = new IListAdapter() {
                @Override
                public Object getData() {
                    return MNestListAdapter.this.data;
                }

                @Override
                public Object getItemData() {
                    // Looks the item up by its current index and unwraps a ViewModelPOJO to the
                    // object it holds.
                    Object itemData = data.get(itemPosition());
                    if (itemData instanceof ViewModelPOJO) {
                        return ((ViewModelPOJO) itemData).getPojo();
                    }
                    return itemData;
                }

                @Override
                public int itemPosition() {
                    // The index is found by equals on the ViewModel's current data, so it follows
                    // the item when rows move; with several equal items it returns the first
                    // match, and -1 once the item has left the list.
                    return data.indexOf(viewModel.getDataModel());
                }
            };
            mViewHolder.positionHolder.set(iListAdapter);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.getEventBus().post(new ListItemClickEvent(parent, iListAdapter, rowBindContext.currentXpath, false));
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    viewModel.getEventBus().post(new ListItemClickEvent(parent, iListAdapter, rowBindContext.currentXpath, true));
                    // Returning true consumes the long press, so no click event follows on release.
                    return true;
                }
            });
            mViewHolder.iViewModel = viewModel;
            return mViewHolder;
        }

    }

    public void onBindViewHolder(MViewHolder holder, final int position) {
        // Placeholder rows built for view type 0 have no ViewModel and nothing to bind.
        if (holder.iViewModel == null) {
            return;
        }
        // A reused holder keeps its view and ViewModel and only swaps the data, after which
        // ON_DATA_LOADED is posted on the row's event bus.
        holder.iViewModel.updateData(data.get(position));
        holder.iViewModel.getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    @Override
    public int getItemViewType(int position) {
        currentPosition = position;
        int layout = 0;
        if (itemLayout instanceof String) {
            if (iItemLayout != 0){
                layout = iItemLayout;
            } else {
                String sItemLayout = (String) itemLayout;
                // Without "$", the name is resolved once and cached in iItemLayout. With "$", it
                // is evaluated against a throwaway ViewModel for this row, so rows can use
                // different layouts.
                if (sItemLayout.indexOf("$") == -1) {
                    iItemLayout = AttributeUtil.getLayoutId(sItemLayout, bindContext.context);
                    layout = iItemLayout;
                } else {
                    ViewModel viewModel = new ViewModel(data.get(position));
                    Object value = AttributeUtil.getAttrValue(sItemLayout, viewModel);
                    // An Integer result is used as the layout id and a String is resolved by name;
                    // null leaves 0, and any other type fails the String cast.
                    if (value instanceof Integer) {
                        layout = (Integer) value;
                    } else {
                        String layoutStringId = (String) value;
                        if (layoutStringId != null) {
                            layout = AttributeUtil.getLayoutId(layoutStringId, bindContext.context);
                        }
                    }
                }
            }
        }
        return layout;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null?0:data.size();
    }


    class MViewHolder extends NestListView.ViewHolder {
        public PositionHolder positionHolder;
        public ViewModel iViewModel;

        public MViewHolder(View itemView) {
            super(itemView);
        }
    }
}
