/*
 * Wraps a RecyclerView, an empty-state ViewStub and a pull-to-refresh frame, all inflated from one
 * layout, and forwards the usual RecyclerView calls to the inner list. setAdapter installs the
 * adapter, falls back to a LinearLayoutManager, and registers a data observer whose every callback
 * runs updateHelperDisplays. That method shows or hides the empty view by data item count and ends
 * any refresh in progress. Pull-to-refresh is wired only when a refresh listener is set, and
 * load-more only when a load-more listener is set after an adapter exists. Custom header and
 * footer views must be set before those listener calls to be used.
 */
package com.alibaba.wireless.wangwang.ui2.widget.recyclerview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh.PtrIndicator;
import com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh.PtrUIHandler;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;

public class AliRecyclerView extends FrameLayout {
    public static final int LAYOUT_MANAGER_TYPE_LINEAR = 1;
    public static final int LAYOUT_MANAGER_TYPE_GRID = 2;
    public static final int LAYOUT_MANAGER_TYPE_STAGGERED_GRID = 3;

    /**
     * The stub for the empty layout. After inflate(), ViewStub forwards setVisibility to the
     * inflated view, so every visibility call on mEmpty still controls the empty view.
     */
    protected ViewStub mEmpty;
    protected View mEmptyView;
    /**
     * Layout id for the empty view; 0 means there is none, and the show and hide paths all check
     * it before touching mEmpty.
     */
    protected int mEmptyId;

    public RecyclerView mRecyclerView;

    /**
     * Stays null until enablePullToRefresh looks it up, which is why refreshComplete checks for
     * null.
     */
    public PtrFrameLayout mPtrFrameLayout;

    protected RefreshBaseView mHeaderLayout;

    protected RefreshBaseView mFootLayout;

    /**
     * 0 until the first setLayoutManager call classifies the manager; enableLoadMore hands it to
     * the adapter.
     */
    protected int layoutManagerType;

    private AliRecyclerAdapter mAdapter;

    /**
     * Kept so that setAdapter can unregister it from the previous adapter.
     */
    private RecyclerView.AdapterDataObserver mDataObserver;

    /**
     * Called from onRefreshBegin without a null check, so it has to be set before a refresh can
     * start, as setOnPullToRefreshListener does.
     */
    private OnPullToRefreshListener onPullToRefreshListener;

    private OnLoadMoreListener onLoadMoreListener;

    public AliRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public AliRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AliRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout's children to this FrameLayout. mEmptyId
     * is still 0 in a new instance, so the stub stays uninflated and hidden until setEmptyView or
     * createDefaultEmptyView runs.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_recycler_layout, this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmpty = (ViewStub) view.findViewById(R.id.recycler_empty_view);
        mEmpty.setLayoutResource(mEmptyId);
        if (mEmptyId != 0) {
            mEmptyView = mEmpty.inflate();
        }
        mEmpty.setVisibility(GONE);
    }

    /**
     * Inflates the built-in empty layout and returns it cast to WWEmptyView. A ViewStub inflates
     * only once, so a later call to this or to setEmptyView with a nonzero id throws from
     * inflate().
     */
    public WWEmptyView createDefaultEmptyView() {
        mEmptyId = R.layout.wave_empty_view;
        mEmpty.setLayoutResource(mEmptyId);
        if (mEmptyId != 0) {
            mEmptyView = mEmpty.inflate();
        }
        mEmpty.setVisibility(GONE);
        return (WWEmptyView) mEmptyView;
    }

    /**
     * Inflates the given layout into the stub but keeps it hidden; setAdapter and data changes
     * decide when it shows. Passing 0 leaves no empty view, and the show and hide calls then do
     * nothing.
     */
    public void setEmptyView(@LayoutRes int emptyResourceId) {
        mEmptyId = emptyResourceId;

        mEmpty.setLayoutResource(mEmptyId);
        if (mEmptyId != 0) {
            mEmptyView = mEmpty.inflate();
        }
        mEmpty.setVisibility(GONE);
    }

    public void showEmptyView() {
        if (mEmptyId != 0) {
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (mEmptyId != 0) {
            mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Used only if set before enablePullToRefresh, which otherwise falls back to
     * PtrLoading1688Head.
     */
    public void setPullToRefreshHead(@NonNull RefreshBaseView head) {
        mHeaderLayout = head;
    }

    /**
     * Used only if set before enableLoadMore, which otherwise creates a LoadingLayout.
     */
    public void setLoadMoreFooter(@NonNull RefreshBaseView footer) {
        mFootLayout = footer;
    }

    public void enablePullToRefresh() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.pull_to_refresh_head);
        if (mHeaderLayout == null) {
            mHeaderLayout = new PtrLoading1688Head(getContext());
        }
        mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPtrFrameLayout.setHeaderView(mHeaderLayout);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1f);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        // Drives the header from the frame's state: refreshing() when a refresh begins, reset()
        // when it completes, and pulling() with the current Y offset while it is dragged.
        mPtrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mHeaderLayout.refreshing();
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
                mHeaderLayout.reset();
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                mHeaderLayout.pulling(ptrIndicator.getCurrentPosY());
            }
        });
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            // Refresh is only allowed while the content is scrolled to its top
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean result;
                // canScrollVertically exists only from API 14, so older versions treat any
                // positive scrollY as not at the top. The argument -1 asks whether the list can
                // still scroll upward.
                if (Build.VERSION.SDK_INT < 14) {
                    result = !(content.getScrollY() > 0);
                } else {
                    result = !content.canScrollVertically(-1);
                }
                return result;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onPullToRefreshListener.refresh();
            }
        });

    }

    /**
     * Runs only when an adapter is present and has no loader view yet, so repeated calls do
     * nothing. Setting the load-more listener before setAdapter therefore leaves load-more off,
     * because setAdapter does not call this.
     */
    public void enableLoadMore() {
        if (mAdapter != null && mAdapter.getCustomLoaderView() == null) {
            if (mFootLayout == null) {
                mFootLayout = new LoadingLayout(getContext(), 1, null);
            }
            mFootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mAdapter.setCustomLoaderView(mFootLayout);
            // Passes along the classified manager type together with the footer view.
            mAdapter.setLayoutManagerType(layoutManagerType);
            mAdapter.setOnLoadMoreListener(onLoadMoreListener);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        enableLoadMore();
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener onPullToRefreshListener) {
        this.onPullToRefreshListener = onPullToRefreshListener;
        enablePullToRefresh();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        mRecyclerView.setItemAnimator(itemAnimator);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mRecyclerView.getItemAnimator();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener customOnScrollListener) {
        mRecyclerView.addOnScrollListener(customOnScrollListener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener customOnScrollListener) {
        mRecyclerView.removeOnScrollListener(customOnScrollListener);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.removeItemDecoration(itemDecoration);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        mRecyclerView.addOnItemTouchListener(listener);
    }

    public void removeOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        mRecyclerView.removeOnItemTouchListener(listener);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    /**
     * The manager is applied every time, but it is classified, and the grid span lookup installed,
     * only while layoutManagerType is still 0. A later call keeps the first type.
     */
    public void setLayoutManager(final RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        if (layoutManagerType == 0) {
            // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first
            // or a grid would be classified as linear.
            if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE_GRID;
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                                                          @Override
                                                                          public int getSpanSize(int position) {
                                                                              // Runs at layout time and reads mAdapter, so an
                                                                              // adapter must be set before a grid lays out. View
                                                                              // type 256 takes one span and 257 takes the whole
                                                                              // row, for example 3 with a span count of 3. Any
                                                                              // other type gets the adapter's getSpanSize for that
                                                                              // type.
                                                                              int type = mAdapter.getItemViewType(position);
                                                                              switch (type) {
                                                                                  case 256:
                                                                                      return 1;
                                                                                  case 257:
                                                                                      return ((GridLayoutManager) layoutManager).getSpanCount();
                                                                                  default:
                                                                                      return mAdapter.getSpanSize(mAdapter.getItemViewType(position));
                                                                              }
                                                                          }
                                                                      }
                );
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE_LINEAR;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE_STAGGERED_GRID;
            } else {
                // By this point the unsupported manager has already been set on the inner list.
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
    }

    public AliRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(AliRecyclerAdapter adapter) {
        // Detaches the observer from the old adapter so that its later changes no longer toggle
        // the empty view or end refreshes here.
        if (mAdapter != null && mDataObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
            mDataObserver = null;
        }
        mAdapter = adapter;
        mRecyclerView.setAdapter(mAdapter);
        // Ensures a layout manager, and so a classified type, whenever no manager has been set
        // yet.
        if (mRecyclerView.getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mDataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onChanged() {
                    super.onChanged();
                    updateHelperDisplays();
                }
            });
        }
        // The observer fires only on later changes, so the initial empty state is applied here. A
        // null adapter also counts as empty.
        if (mAdapter == null || mAdapter.getDataItemCount() == 0) {
            if (mEmptyId != 0) {
                mEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called for every adapter change. Besides updating the empty view, it ends a running
     * pull-to-refresh, so a notify after new data arrives also closes the header.
     */
    protected void updateHelperDisplays() {
        if (mAdapter != null) {
            if (mAdapter.getDataItemCount() == 0) {
                mEmpty.setVisibility(mEmptyId != 0 ? View.VISIBLE : View.GONE);
            } else {
                if (mEmptyId != 0) {
                    mEmpty.setVisibility(View.GONE);
                }
            }
            refreshComplete();
        }
    }

    /**
     * Does nothing when pull-to-refresh was never enabled or no refresh is in progress.
     */
    public void refreshComplete() {
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public int getLayoutManagerType() {
        return layoutManagerType;
    }

    /**
     * Targets position getDataItemCount(), one past the last data item; with 10 items it scrolls
     * to position 10. Needs an adapter to be set.
     */
    public void smoothScrollToBottom() {
        mRecyclerView.smoothScrollToPosition(mAdapter.getDataItemCount());
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * Jumps without animation to the same position as smoothScrollToBottom and has the same
     * adapter requirement.
     */
    public void scrollToBottom() {
        mRecyclerView.scrollToPosition(mAdapter.getDataItemCount());
    }

    public interface OnPullToRefreshListener {
        void refresh();
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }

}
