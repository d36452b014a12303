/*
 * Lays header views above a grid by wrapping the caller's adapter in HeaderAdapter, which puts one
 * full row of cells in front of the items for each header. The first cell of a header row holds
 * the header, stretched to the grid's width by FullWidthCell, and the other cells of that row are
 * invisible placeholders that copy its height. The click listener wrapper and the adapter wrapper
 * shift positions by the same offset, headers × columns, so callers see item positions only. The
 * wrapper listens to the inner adapter only while the view is attached.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above the grid: each header fills a whole row. Positions and ids given to the
 * item click listener stay those of the grid's own adapter for the items.
 */
public class HeaderGridView extends GridView {

    private final List<View> mHeaders = new ArrayList<View>();
    private HeaderAdapter mAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a header row; call before setAdapter. */
    public void addHeaderView(View v) {
        // With an adapter already set, notifying it makes the grid recount its cells, so the new
        // header row shows.
        mHeaders.add(v);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the old wrapper listening to its inner adapter, so changes there stop reaching a
        // wrapper the grid no longer shows.
        if (mAdapter != null) {
            mAdapter.observe(false);
        }
        mAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on header cells are dropped; with 2 headers and 3 columns the offset is 6,
                // so position 7 reaches the listener as item 1.
                int offset = headerCells();
                if (position >= offset) {
                    listener.onItemClick(parent, view, position - offset, id);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAdapter != null) {
            mAdapter.observe(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null) {
            mAdapter.observe(false);
        }
    }

    private int columns() {
        int n = getNumColumns();
        // A grid that has no positive column count yet is counted as one column, so header math
        // never divides by zero.
        return n > 0 ? n : 1;
    }

    private int headerCells() {
        // Each header takes a whole row, one cell per column.
        return mHeaders.size() * columns();
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mInner;
        private boolean mObserving;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(ListAdapter inner) {
            mInner = inner;
            observe(true);
        }

        /**
         * Registers or unregisters only when the state changes, so the observer is never added
         * twice or removed when absent, which DataSetObservable rejects with an exception.
         */
        void observe(boolean on) {
            if (on != mObserving) {
                mObserving = on;
                if (on) {
                    mInner.registerDataSetObserver(mObserver);
                } else {
                    mInner.unregisterDataSetObserver(mObserver);
                }
            }
        }

        @Override
        public int getCount() {
            return headerCells() + mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            int offset = headerCells();
            return position < offset ? null : mInner.getItem(position - offset);
        }

        @Override
        public long getItemId(int position) {
            int offset = headerCells();
            return position < offset ? -1 : mInner.getItemId(position - offset);
        }

        @Override
        public boolean isEnabled(int position) {
            int offset = headerCells();
            return position >= offset && mInner.isEnabled(position - offset);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Header cells get an extra view type numbered after the inner ones, so the grid never
            // offers an item view for recycling at a header position.
            return mInner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int offset = headerCells();
            return position < offset ? mInner.getViewTypeCount() : mInner.getItemViewType(position - offset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int offset = headerCells();
            // Item positions are shifted back by the header offset before reaching the inner
            // adapter.
            if (position >= offset) {
                return mInner.getView(position - offset, convertView, parent);
            }
            FullWidthCell cell = new FullWidthCell(getContext());
            // With 3 columns, position 3 puts header 1 into its cell, and positions 4 and 5 become
            // invisible placeholders of that row.
            if (position % columns() == 0) {
                View header = mHeaders.get(position / columns());
                // A header view can have only one parent, so it is taken out of its previous cell
                // before it is added here.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                cell.addView(header);
            } else {
                cell.mirror = mHeaders.get(position / columns());
                cell.setVisibility(INVISIBLE);
            }
            return cell;
        }
    }

    /** A header cell spanning the grid's width; the other cells of the row copy its height. */
    private class FullWidthCell extends FrameLayout {
        View mirror;

        FullWidthCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            // A placeholder keeps its column's width and takes the height the header was last
            // measured at, so the row keeps the header's height.
            if (mirror != null) {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mirror.getMeasuredHeight());
                return;
            }
            // The header cell is measured at the grid's full inner width, not the column width, so
            // it spans the row.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
