/*
 * Tracks raw x positions across a gesture to stretch the trailing cell's width while the list sits
 * at its end. A move changes the width only while the width is below LOAD_VIEW_WIDTH, and consumes
 * the event while the cell is open so the list does not scroll. Any other action resets tracking
 * and checks for a full pull. NaviComponent supplies the header link through setData; without it,
 * a full pull leaves the cell open.
 */
package com.alibaba.wireless.microsupply.home.recommend.component;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.microsupply.home.recommend.component.data.NaviPOJO;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.microsupply.view.widget.HorizontalRecyclerView;

/**
 * Horizontal list that widens its trailing "load more" item while dragging past the end
 * and opens the header link once it is fully pulled out.
 */
public class NaviHorizontalRecyclerView extends HorizontalRecyclerView {
    /**
     * 35dp converted to pixels once, when the class loads.
     */
    private static final int LOAD_VIEW_WIDTH = Tools.dip2px(35);
    private float mLastX;
    private float sumOffSet;
    private NaviPOJO mData;

    public NaviHorizontalRecyclerView(Context context) {
        super(context);
    }

    public NaviHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NaviHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(NaviPOJO naviPOJO) {
        mData = naviPOJO;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 marks that no gesture is in progress, so a move arriving after a reset starts from
        // its own x and its first offset is 0.
        if (mLastX == -1) {
            mLastX = ev.getRawX();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getRawX();
                sumOffSet = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // sumOffSet accumulates raw horizontal movement since ACTION_DOWN. Only movement
                // toward the end (leftward) widens the cell.
                float offset = ev.getRawX() - mLastX;
                mLastX = ev.getRawX();
                sumOffSet += offset;
                if (isOnRight()) {
                    // The last adapter position is NaviAdapter's load-more cell;
                    // findViewByPosition gives null when that cell is not laid out.
                    View view = getLayoutManager().findViewByPosition(getAdapter().getItemCount() - 1);
                    if (view != null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams.width < LOAD_VIEW_WIDTH) {
                            // The width is the leftward drag distance clamped to
                            // 0..LOAD_VIEW_WIDTH. If that is 105px, a sum of -60 gives 60, -200
                            // gives 105 and +30 gives 0. The sum includes movement made before the
                            // end was reached.
                            layoutParams.width = (int) -sumOffSet > LOAD_VIEW_WIDTH ? LOAD_VIEW_WIDTH : (int) Math.max(0, -sumOffSet);
                            view.setLayoutParams(layoutParams);
                            if (layoutParams.width > 0) {
                                // Returning false skips super.onTouchEvent, so the list does not
                                // scroll while the cell is opening.
                                return false;
                            }
                        }
                    }
                }
                break;
            default:
                // getAction is not masked, so up, cancel and secondary-pointer actions all land
                // here.
                mLastX = -1;
                if (isOnRight()) {
                    View view = getLayoutManager().findViewByPosition(getAdapter().getItemCount() - 1);
                    if (view != null) {
                        // A release short of a full pull keeps the partial width.
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        // The link opens only on a full pull, and the cell then collapses to zero
                        // width. mData.header must be non-null here; an empty link opens nothing.
                        if (layoutParams.width >= LOAD_VIEW_WIDTH) {
                            if (mData != null) {
                                if (!TextUtils.isEmpty(mData.header.linkUrl)) {
                                    Nav.from(null).to(Uri.parse(mData.header.linkUrl));
                                }
                                layoutParams.width = 0;
                                view.setLayoutParams(layoutParams);
                            }

                        }
                    }
                }

        }
        return super.onTouchEvent(ev);
    }

    /**
     * canScrollHorizontally(1) checks scrolling toward the end, so false means the list is at its
     * end.
     */
    private boolean isOnRight() {
        return !canScrollHorizontally(1);
    }
}
