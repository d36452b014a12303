/*
 * Binds a RecyclerView to a list in the view model. onCreateView sets up a layout manager once
 * from "layoutType", "spanCount" and "orientation", gives the load-more feature the view model's
 * event bus, and creates the MRecyclerAdapter once. Afterwards the "itemData" handler forwards
 * row-level insert and remove events to the adapter or replaces its whole list, and "pinIndex"
 * scrolls to a position once and then resets itself.
 */
package com.alibaba.wireless.mvvm.sync;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IObserableListField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.mvvm.view.MvvmStaggeredGridLayoutManager;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.Collections;
import java.util.List;

public class RecyclerViewSync extends ViewSync {
    @Override
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        View view = attributeEvent.getView();
        RecyclerView recyclerView = (RecyclerView) view;
        // Only the bound path of itemLayout is passed on, not a resolved value.
        String itemLayout = attributeEvent.getValueXPath("itemLayout");
        Object itemData = AttributeUtil.getAttrValue("itemData", attributeEvent, bindContext.iViewModel);
        String xPath = attributeEvent.getValueXPath("itemData");
        // A layout manager already on the view is kept, so these attributes take effect only on
        // first creation.
        if (recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager;
            Object layoutType = AttributeUtil.getAttrValue("layoutType", attributeEvent, bindContext.iViewModel);
            Object spanCount = AttributeUtil.getAttrValue("spanCount", attributeEvent, bindContext.iViewModel);
            Object orientation = AttributeUtil.getAttrValue("orientation", attributeEvent, bindContext.iViewModel);
            // With nothing bound the list is a vertical single column; any other layout type
            // without a span count gets 2, so "grid" alone yields a two-column vertical grid.
            if (layoutType == null) {
                layoutType = "list";
            }
            if (orientation == null) {
                orientation = "vertical";
            }
            if (spanCount == null) {
                if (!layoutType.equals("list")) {
                    //非list类型，且没有设置spanCount, 默认为网格布局
                    spanCount = 2;
                }
            }
            layoutManager = createLayoutManager(recyclerView, layoutType, spanCount, orientation);
            recyclerView.setLayoutManager(layoutManager);
        }
        // The list's load-more feature asks for pages and hears their end on the view model's bus.
        if (view instanceof TRecyclerView) {
            DragToRefreshFeature feature = ((TRecyclerView) view).findFeature(DragToRefreshFeature.class);
            if (feature != null) {
                feature.setEventBus(bindContext.iViewModel.getEventBus());
            }
        }
        createRecyclerAdapter(recyclerView, itemLayout, itemData, bindContext, xPath);
    }

    /**
     * Picks the manager by layoutType: "waterfall" builds a staggered grid, "grid" a grid, and
     * every other value, "list" included, a linear list. spanCount is read through its text, so
     * Integer 3 and String "3" both give three spans; only the exact string "vertical" gives
     * vertical orientation, and anything else horizontal. The grid types need a numeric, non-null
     * spanCount, which the defaults in onCreateView supply when none is bound.
     */
    public RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView, Object layoutType, Object spanCount, Object orientation) {
        RecyclerView.LayoutManager layoutManager;
        if ("waterfall".equals(layoutType)) {
            //瀑布流
            layoutManager = new MvvmStaggeredGridLayoutManager(
                    Integer.valueOf(spanCount.toString()),
                    "vertical".equals(orientation) ? StaggeredGridLayoutManager.VERTICAL : StaggeredGridLayoutManager.HORIZONTAL);
        } else if ("grid".equals(layoutType)) {
            //网格
            layoutManager = new MvvmGridLayoutManager(
                    recyclerView.getContext(),
                    Integer.valueOf(spanCount.toString()),
                    "vertical".equals(orientation) ? StaggeredGridLayoutManager.VERTICAL : StaggeredGridLayoutManager.HORIZONTAL, false);

        } else {
            //单列
            layoutManager = new MvvmLinearLayoutManager(recyclerView.getContext(),
                    "vertical".equals(orientation) ? MvvmLinearLayoutManager.VERTICAL : MvvmLinearLayoutManager.HORIZONTAL, false);

        }
        return layoutManager;
    }

    /**
     * create and set recyclerView's adapter.
     */
    public void createRecyclerAdapter(RecyclerView recyclerView, Object itemLayouts, Object itemDatas,
                                      BindContext bindContext, String xPath) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The adapter is created once; later data reaches it only through the itemData handler,
        // which casts the adapter to MRecyclerAdapter and so needs this step to have run.
        if (adapter == null) {
            MRecyclerAdapter mListAdapter = new MRecyclerAdapter((List) itemDatas, itemLayouts, bindContext, xPath);
            recyclerView.setAdapter(mListAdapter);
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel viewModel, Object chanageData) {
                RecyclerView recyclerView = (RecyclerView) view;
                MRecyclerAdapter mListAdapter = (MRecyclerAdapter) recyclerView.getAdapter();

                // A list-field event carries the exact range that changed, so only those rows are
                // notified; any other change reloads the whole list, with an unresolvable path
                // treated as empty.
                if (chanageData instanceof IObserableListField) {
                    handleItemInsertAndRemove((IObserableListField) chanageData, recyclerView);

                } else {
                    IObserableField iObserableField = viewModel.getValue(xpath);
                    Object data = iObserableField == null ? Collections.emptyList() : iObserableField.get();
                    mListAdapter.updateData((List) data);
                }

            }

        }
        ).bind("pinIndex", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel viewModel, Object o) {
                IObserableField iObserableField = viewModel.getValue(xpath);
                if (iObserableField == null || !(iObserableField.get() instanceof Integer)) {
                    return;
                }

                int pinIndex = (Integer) iObserableField.get();
                // Negative values mean no pending pin. The item is scrolled to the top edge with
                // offset 0; layout managers of other types are not scrolled.
                if (pinIndex >= 0) {
                    RecyclerView recyclerView = (RecyclerView) view;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pinIndex, 0);
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(pinIndex, 0);
                    }

                    // Resetting to -1 consumes the request, so the scroll happens once per
                    // assignment and the same index can be pinned again later; the reset runs
                    // whether or not a scroll took place.
                    iObserableField.set(-1);
                }
            }
        });
    }

    /**
     * listChange时候调用该方法做同步
     *
     * @param chanageData
     * @param recyclerView
     */
    protected void handleItemInsertAndRemove(final IObserableListField chanageData, final RecyclerView recyclerView) {
        // Turns a list field's change record into adapter notifications. For example, inserting 3
        // rows at 0 sends notifyItemRangeInserted(0, 3) and then scrolls to the top so the new
        // rows show; a single removal at 5 sends notifyItemRemoved(5). CHANGE falls back to a full
        // refresh, and any other state is ignored.
        RecyclerView.Adapter recyclerViewAdapter =  recyclerView.getAdapter();
        int startPosition = chanageData.startPosition();
        int itemCount = chanageData.itemCount();
        switch (chanageData.changeState()){
            case INSERT:
                if(itemCount == 1){
                    recyclerViewAdapter.notifyItemInserted(startPosition);
                }else{
                    recyclerViewAdapter.notifyItemRangeInserted(startPosition,itemCount);
                }
                //插入后若是头部插入则需要滑动到顶部。
                if(startPosition==0){
                    recyclerView.scrollToPosition(0);
                }
                break;
            case REMOVE:
                if(itemCount == 1){
                    recyclerViewAdapter.notifyItemRemoved(startPosition);
                }else{
                    recyclerViewAdapter.notifyItemRangeRemoved(startPosition,itemCount);
                }
                break;
            case CHANGE:
                recyclerViewAdapter.notifyDataSetChanged();
            break;
        }
    }
}
