/*
 * Pull-to-refresh wrapper around a ListView whose inner list can float a "cross" view over one
 * docked row. A caller sets the floating view, a tag key and a tag value through setCrossItemView.
 * During layout and drawing, the list finds the first visible child whose tag under that key
 * equals the value. After drawing its rows, it draws the floating view centred on that row's top
 * edge. Each constructor leaves scrolling enabled during a refresh. Empty-view and context-menu
 * calls are routed between the wrapper and the inner list.
 */
package com.alibaba.wireless.microsupply.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.wireless.detail.core.manager.ItemViewHelper;
import com.alibaba.wireless.widget.pulltorefresh.EmptyViewMethodAccessor;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshAdapterViewBase;

public class PullToRefreshListViewEx extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListViewEx(Context context) {
        super(context);
        this.setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshListViewEx(Context context, int mode) {
        super(context, mode);
        this.setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDisableScrollingWhileRefreshing(false);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds because createRefreshableView, which is final, only ever returns an
        // InternalListView.
        return ((InternalListView)this.getRefreshableView()).getContextMenuInfo();
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        InternalListView lv;
        lv = new InternalListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }


    /**
     * mCrossItemTag is the tag key and mCrossItemValue is the tag value that mark the dock row.
     * mDockView caches that row. The cross view's measured size is cached in the two size fields,
     * where a height of 0 means it still needs measuring.
     */
    class InternalListView extends ListView implements ItemViewHelper, EmptyViewMethodAccessor {

        private View mDockView;
        private int mCrossItemTag;
        private String mCrossItemValue;
        private View mCrossItemView;
        private int mCrossItemViewHeight;
        private int mCrossItemViewWidth;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The cross view is measured by hand after every list measure, so its size is ready
            // when dispatchDraw positions it.
            measureCross();
        }

        private void measureCross() {
            // Width is UNSPECIFIED, so the view takes its natural width. Height is EXACTLY the
            // layout-param height when that is positive, otherwise UNSPECIFIED. Example: lp.height
            // 80 gives exactly 80, while WRAP_CONTENT (-2) or MATCH_PARENT (-1) fall back to
            // unspecified.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (mCrossItemView != null) {
                ViewGroup.LayoutParams lp = mCrossItemView.getLayoutParams();
                int heightMeasureSpec ;
                if(lp != null && lp.height >0){
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                }else{
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                mCrossItemView.measure(widthMeasureSpec,heightMeasureSpec);

                mCrossItemViewHeight = mCrossItemView.getMeasuredHeight();
                mCrossItemViewWidth = mCrossItemView.getMeasuredWidth();
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // checkDockView is just a null test, so this searches only when no row is cached. A
            // cached row is kept even after it scrolls away, and isDockShow then decides whether
            // it is still on screen.
            if (mDockView == null || !checkDockView()) {
                mDockView = findDockView();
            }
            // Draws only when a cross view is set, a dock row is known, and that row object is
            // currently one of the list's children.
            if (checkCrossView() && checkDockView() && isDockShow()) {
                final int top = mDockView.getTop();
                // A height of 0 follows setCrossItemView's reset or a zero-height measure, so the
                // view is measured again before use.
                if (mCrossItemViewHeight == 0) {
                    this.measureCross();
                }
                final int clHeight = mCrossItemViewHeight;
                // The view is centred on the row's top edge. With height 100 and top 300, it spans
                // 250 to 350. It is drawn while top > -50, that is, while its bottom edge is still
                // below the list's top.
                if (top > -clHeight / 2) {
                    mCrossItemView.layout(0, top - clHeight / 2, mCrossItemViewWidth, top + clHeight / 2);
                    // drawChild paints the view onto the list's canvas after the rows, so it
                    // appears on top of them.
                    drawChild(canvas, mCrossItemView, getDrawingTime());
                }
            }
        }

        /**
         * Matches by object identity against each visible child, returning true only if mDockView
         * is currently attached at some index.
         */
        private boolean isDockShow() {
            for (int i = 0; i < getChildCount(); i++) {
                if (mDockView == null || mDockView != this.getChildAt(i)) {
                    continue;
                } else {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right,
                                int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (mDockView == null || !checkDockView()) {
                mDockView = findDockView();
            }

        }

        /**
         * Returns the cached row when one is set. Otherwise it scans the visible children in
         * order, caches the first one whose tag under mCrossItemTag equals mCrossItemValue and
         * returns it, or returns null when none match.
         */
        private View findDockView() {
            if (checkDockView()) {
                return mDockView;
            }
            for (int i = 0; i < this.getChildCount(); i++) {
                View item = this.getChildAt(i);
                if (item.getTag(mCrossItemTag) == null || !item.getTag(mCrossItemTag).equals(mCrossItemValue)) {
                    continue;
                } else {
                    mDockView = item;
                    return mDockView;
                }
            }
            return null;
        }

        /**
         * Clears the cached row and size so the next layout or draw searches and measures again.
         * dockTag is used with getTag(int), so it must be the same key the rows were tagged with.
         */
        public void setCrossItemView(View cl, int dockTag, String dockViewTag) {
            mCrossItemTag = dockTag;
            mCrossItemValue = dockViewTag;
            mCrossItemView = cl;
            mDockView = null;
            mCrossItemViewHeight = 0;
            mCrossItemViewWidth = 0;
        }

        private boolean checkCrossView() {
            return mCrossItemView != null;
        }

        private boolean checkDockView() {
            return mDockView != null;
        }

        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Sends setEmptyView up to the wrapper. setEmptyViewInternal is the route that reaches
            // ListView's own implementation, so the two calls do not loop into each other.
            PullToRefreshListViewEx.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }


        /**
         * Any Exception thrown while drawing is printed instead of propagating out of draw.
         */
        public void draw(Canvas canvas) {
            try {
                super.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private boolean needDraw;

    @Override
    public void onFootScroll(int y) {
        if (y > 0) {
            needDraw = true;
        }
    }

}
