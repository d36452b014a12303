/*
 * Pull-to-refresh wrapper around a RecyclerView. Readiness for pull-down and pull-up is taken from
 * a DragToRefreshFeature when the refreshable view is a TRecyclerView. For a plain RecyclerView,
 * such as the one createRefreshableView builds, both readiness checks return false. A
 * TRecyclerView installed through setRefreshableView gets its feature's bottom load-more threshold
 * set to 0.
 */
package com.alibaba.wireless.microsupply.detail.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.widget.LinearLayout;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        // Keeps the list scrollable while a refresh is in progress.
        this.setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshRecyclerView(Context context, int mode) {
        super(context, mode);
        this.setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDisableScrollingWhileRefreshing(false);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return null;
    }

    @Override
    protected final RecyclerView createRefreshableView(Context context, AttributeSet attrs) {

        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(R.id.recycler_view);

        return recyclerView;
    }

    @Override
    public void setRefreshableView(RecyclerView refreshableView) {
        // The index is read before mRefreshableView is replaced, so it finds the slot of the view
        // currently in the layout.
        int index = getRefreshableViewIndex();

        mRefreshableView = refreshableView;
        removeViewAt(index);
        // The new view takes the old slot with height 0 and weight 1, so it fills whatever height
        // its siblings leave.
        addView(refreshableView, index, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        requestLayout();
        RecyclerView rcv = getRefreshableView();
        if(rcv instanceof TRecyclerView){
            ((DragToRefreshFeature)((TRecyclerView)rcv).findFeature(DragToRefreshFeature.class)).setBottomLoadMoreThreshold(0);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        RecyclerView rcv = getRefreshableView();
        boolean isReady = false;
        if(rcv instanceof TRecyclerView){
            DragToRefreshFeature feature = ((DragToRefreshFeature)((TRecyclerView)rcv).findFeature(DragToRefreshFeature.class));
            if(feature != null){
                // Reports whether the feature has reached the top edge. When there is no
                // TRecyclerView or no feature, the result stays false.
                isReady = feature.hasArrivedTopEdge();
            }
        }

        return isReady;
    }

    @Override
    protected boolean isReadyForPullUp() {
        RecyclerView rcv = getRefreshableView();
        boolean isReady = false;
        if(rcv instanceof TRecyclerView){
            DragToRefreshFeature feature = ((DragToRefreshFeature)((TRecyclerView)rcv).findFeature(DragToRefreshFeature.class));
            if(feature != null){
                isReady = feature.hasArrivedBottomEdge();
                Log.d("ODPullToRefresh","is edge:" + isReady);
                // This log line casts the layout manager, so whenever this branch runs the manager
                // must be a LinearLayoutManager or a subclass of it.
                Log.d("ODPullToRefresh","is edge position:" + ((LinearLayoutManager)rcv.getLayoutManager()).findLastVisibleItemPosition());
            }
        }
        return isReady;
    }

    private int getRefreshableViewIndex() {
        int index = indexOfChild(getRefreshableView());
        // Falls back to index 0 when the view is not a child, for example before it has been
        // added.
        if (index == -1) {
            index = 0;
        }
        return index;
    }
}
