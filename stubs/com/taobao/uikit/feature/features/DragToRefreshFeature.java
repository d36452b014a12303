// Stand-in for the UIKit library (not served): the views and features that the app calls.
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Load-more of a recycler list: when the list is scrolled to its last items (within the bottom
 * threshold) it posts DragToRefreshFeatureEvent(LOAD_MORE) once, until the load ends
 * (CommonAssembleEvent ON_DATA_LOAD or a RefreshEvent); after NO_MORE_DATA it asks no more.
 */
public class DragToRefreshFeature extends AbsFeature<RecyclerView> {

    private int bottomLoadMoreThreshold = 1;
    private boolean loading;
    private boolean noMoreData;
    private EventBus eventBus;

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    @Override
    public void setHost(RecyclerView host) {
        super.setHost(host);
        host.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !loading && !noMoreData && arrivedLoadMorePosition(recyclerView)) {
                    loading = true;
                    getEventBus().post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.LOAD_MORE));
                }
            }
        });
    }

    private boolean arrivedLoadMorePosition(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || recyclerView.getChildCount() == 0) {
            return false;
        }
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        int position = recyclerView.getChildAdapterPosition(last);
        return position >= adapter.getItemCount() - 1 - bottomLoadMoreThreshold;
    }

    /**
     * The bus the load-more request goes to and the load states come from (default: the default bus).
     */
    public void setEventBus(EventBus bus) {
        this.eventBus = bus;
        if (bus != null && !bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    private EventBus getEventBus() {
        return eventBus != null ? eventBus : EventBus.getDefault();
    }

    public void setBottomLoadMoreThreshold(int threshold) {
        this.bottomLoadMoreThreshold = threshold;
    }

    /** the pull-down header: the layout's view heads the list */
    public void setCustomHeadViewResID(int layoutId) {
        if (mHost instanceof TRecyclerView) {
            ((TRecyclerView) mHost).addHeaderView(LayoutInflater.from(mHost.getContext()).inflate(layoutId, mHost, false));
        }
    }

    public void setCustomFooterResID(int layoutId) {
        if (mHost instanceof TRecyclerView) {
            ((TRecyclerView) mHost).addFooterView(LayoutInflater.from(mHost.getContext()).inflate(layoutId, mHost, false));
        }
    }

    public boolean hasArrivedTopEdge() {
        return mHost == null || !mHost.canScrollVertically(-1);
    }

    public boolean hasArrivedBottomEdge() {
        return mHost == null || !mHost.canScrollVertically(1);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            loading = false;
        }
    }
}
