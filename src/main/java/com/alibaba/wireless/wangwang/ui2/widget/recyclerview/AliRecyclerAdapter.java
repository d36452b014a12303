/*
 * Shows a subclass's data rows in one RecyclerView list, ordered header, data rows, footer,
 * load-more row. Each extra row appears only when its view is set. getItemCount and
 * getItemViewType work out that order from the current counts, and onBindViewHolder passes the
 * subclass data positions with the header taken off. Binding the load-more row calls the
 * listener's loadMore once. It is not called again until loadMoreComplete clears the loading flag.
 */
package com.alibaba.wireless.wangwang.ui2.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter of AliRecyclerView: the data rows of the subclass, with an optional header and footer view and a
 * load-more row that asks the listener for the next page when it comes into view.
 */
public abstract class AliRecyclerAdapter extends RecyclerView.Adapter<AliRecyclerAdapter.AliViewHolder> {

    /**
     * getDataItemViewType must not return these values, or a data row would be built from the
     * header, footer or loader view.
     */
    public static final int TYPE_HEADER = 257;
    public static final int TYPE_FOOTER = 258;
    public static final int TYPE_LOADER = 259;

    private View customHeader;
    private View customFooter;
    private View customLoaderView;
    private int layoutManagerType;
    private AliRecyclerView.OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts true, so the loader row can show before any page has been loaded.
     */
    private boolean hasMore = true;
    /**
     * Set when loadMore is called and cleared by loadMoreComplete; it stops repeated binds of the
     * loader row from asking for the same page twice.
     */
    private boolean loading;

    public abstract int getDataItemCount();

    public abstract AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(AliViewHolder holder, int position);

    /** View type of data row {@code position} (counted among the data rows). */
    public int getDataItemViewType(int position) {
        return 0;
    }

    /** Spans a row of this type takes in a grid. */
    public int getSpanSize(int viewType) {
        return 1;
    }

    public void setCustomHeader(View header) {
        customHeader = header;
        notifyDataSetChanged();
    }

    public void removeHeader() {
        customHeader = null;
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return customHeader != null;
    }

    public View getCustomHeader() {
        return customHeader;
    }

    public void setCustomFooter(View footer) {
        customFooter = footer;
        notifyDataSetChanged();
    }

    public void setCustomLoaderView(View loader) {
        customLoaderView = loader;
        notifyDataSetChanged();
    }

    public View getCustomLoaderView() {
        return customLoaderView;
    }

    public void setLayoutManagerType(int layoutManagerType) {
        this.layoutManagerType = layoutManagerType;
    }

    public int getLayoutManagerType() {
        return layoutManagerType;
    }

    public void setOnLoadMoreListener(AliRecyclerView.OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** The page asked for has arrived; {@code hasMore} false hides the load-more row. */
    public void loadMoreComplete(boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /** Adds {@code data} after the rows of {@code list}. */
    protected <T> void appendData(List<T> list, List<T> data) {
        if (list != null && data != null) {
            // Nothing is notified here; the new rows show after a notify, such as the one in
            // loadMoreComplete.
            list.addAll(data);
        }
    }

    /** Adds {@code data} before the rows of {@code list}. */
    protected <T> void appendDataFront(List<T> list, List<T> data) {
        if (list != null && data != null) {
            list.addAll(0, data);
        }
    }

    private int headerCount() {
        return customHeader == null ? 0 : 1;
    }

    private boolean showLoader() {
        // The loader row needs a loader view, more pages and at least one data row, so an empty
        // list never triggers loadMore.
        return customLoaderView != null && hasMore && getDataItemCount() > 0;
    }

    @Override
    public int getItemCount() {
        // With a header, 3 data rows, a footer and a loader, the count is 1 + 3 + 1 + 1 = 6.
        return headerCount() + getDataItemCount() + (customFooter == null ? 0 : 1) + (showLoader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int data = getDataItemCount();
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        position -= headerCount();
        if (position < data) {
            return getDataItemViewType(position);
        }
        // In that example, position 4 becomes 3 after the header and 0 after the data, which is
        // the footer; position 5 falls through to the loader.
        position -= data;
        if (customFooter != null && position == 0) {
            return TYPE_FOOTER;
        }
        return TYPE_LOADER;
    }

    @Override
    public AliViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // The view instance itself serves as the row, so it is first removed from any
                // parent, because a RecyclerView row must not already have one.
                return new SimpleViewHolder(detach(customHeader));
            case TYPE_FOOTER:
                return new SimpleViewHolder(detach(customFooter));
            case TYPE_LOADER:
                return new SimpleViewHolder(detach(customLoaderView));
            default:
                return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(AliViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        if (type == TYPE_LOADER) {
            if (!loading && onLoadMoreListener != null) {
                loading = true;
                onLoadMoreListener.loadMore();
            }
            return;
        }
        // The subclass sees data indexes: with a header, list position 1 is data row 0.
        onBindItemViewHolder(holder, position - headerCount());
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class SimpleViewHolder extends AliViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class AliViewHolder extends RecyclerView.ViewHolder {

        public AliViewHolder(View itemView) {
            super(itemView);
            // initViews runs inside the super constructor, before the subclass's own field
            // initializers. Any subclass field with an initializer is therefore assigned again
            // after initViews returns.
            initViews(itemView);
        }

        /** Looks up the row's views; called once from the constructor. */
        public void initViews(View itemView) {
        }
    }
}
