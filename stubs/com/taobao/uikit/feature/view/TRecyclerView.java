// Stand-in for the UIKit library (not served): the views and features that the app calls.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that carries features (pull to refresh, ...) and shows header and footer views
 * around the adapter it is given: once it has any, the adapter is wrapped in a HeaderViewAdapter,
 * and getAdapter still gives the adapter that was set.
 */
public class TRecyclerView extends RecyclerView {

    /** The namespace of the features that a layout names on the view: uik:dragToRefreshFeature="true". */
    public static final String FEATURE_NAMESPACE = "http://schemas.taobao.com/uikit";

    private final List<AbsFeature<? super RecyclerView>> mFeatures = new ArrayList<>();
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private Adapter mRawAdapter;
    private HeaderViewAdapter mWrapAdapter;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null && "true".equals(attrs.getAttributeValue(FEATURE_NAMESPACE, "dragToRefreshFeature"))) {
            addFeature(new DragToRefreshFeature());
        }
    }

    public boolean addFeature(AbsFeature<? super RecyclerView> feature) {
        if (feature == null || findFeature(feature.getClass()) != null) {
            return false;
        }
        feature.setHost(this);
        mFeatures.add(feature);
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T findFeature(Class<T> featureClass) {
        for (AbsFeature<? super RecyclerView> feature : mFeatures) {
            if (featureClass.isInstance(feature)) {
                return (T) feature;
            }
        }
        return null;
    }

    public void addHeaderView(View view) {
        if (view != null && !mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            wrapOrNotify();
        }
    }

    public void addFooterView(View view) {
        if (view != null && !mFooterViews.contains(view)) {
            mFooterViews.add(view);
            wrapOrNotify();
        }
    }

    /**
     * The header view with this id, or the header that holds a view with this id.
     */
    public View getHeaderView(int id) {
        for (View header : mHeaderViews) {
            if (header.getId() == id || header.findViewById(id) != null) {
                return header;
            }
        }
        return null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mRawAdapter = adapter;
        mWrapAdapter = null;
        if (adapter != null && (!mHeaderViews.isEmpty() || !mFooterViews.isEmpty())) {
            mWrapAdapter = new HeaderViewAdapter(adapter);
            super.setAdapter(mWrapAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public Adapter getAdapter() {
        return mRawAdapter;
    }

    private void wrapOrNotify() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        } else if (mRawAdapter != null) {
            mWrapAdapter = new HeaderViewAdapter(mRawAdapter);
            super.setAdapter(mWrapAdapter);
        }
    }

    /**
     * Puts the header views before and the footer views after the wrapped adapter's items.
     */
    public class HeaderViewAdapter extends Adapter<ViewHolder> {

        private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

        private final Adapter mAdapter;

        HeaderViewAdapter(Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        public Adapter getWrappedAdapter() {
            return mAdapter;
        }

        public int getHeadersCount() {
            return mHeaderViews.size();
        }

        public int getFootersCount() {
            return mFooterViews.size();
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + mAdapter.getItemCount() + getFootersCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = getHeadersCount();
            if (position < headers) {
                return TYPE_HEADER_BASE + position;
            }
            int inner = position - headers;
            if (inner < mAdapter.getItemCount()) {
                return mAdapter.getItemViewType(inner);
            }
            return TYPE_FOOTER_BASE + (inner - mAdapter.getItemCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + getHeadersCount()) {
                return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + getFootersCount()) {
                return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_BASE));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int inner = position - getHeadersCount();
            if (!(holder instanceof FixedViewHolder) && inner >= 0 && inner < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, inner);
            }
        }
    }

    /** A header or footer in a frame of its own, so that a gone one takes no room in the list. */
    static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View view) {
            super(new FrameLayout(view.getContext()));
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((FrameLayout) itemView).addView(view);
            itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
