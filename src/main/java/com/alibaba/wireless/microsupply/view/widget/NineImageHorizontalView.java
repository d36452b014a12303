/*
 * Lays out up to nine image tiles in a horizontally scrollable strip, moved by a Scroller, and
 * posts tile taps to an EventBus. setImagesData picks a pattern from the URL count, rebuilds the
 * child views and sets countChange. onLayout places the children only while that flag is set, and
 * at the same time sets the view's height and binds each image at its tile size. Up to three URLs
 * form one row of equal tiles; more form one large leading tile followed by pairs of small square
 * tiles stacked in two rows. Touch handling lets the drag angle decide whether the parent or this
 * view takes a gesture, keeps drags between leftBorder and rightBorder, and flings on release.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.view.sync.NineImageHorizontalItemEvent;
import com.alibaba.wireless.microsupply.widget.R;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/***
 *  横版九宫格view。
 *
 *     该view采用ViewGroup + Scroller来实现的滚动。
 */

public class NineImageHorizontalView extends ViewGroup {

    /**
     * Set by generateChildrenLayout for more than three URLs. It switches findPosition, the tile
     * sizes and image binding to the large-tile-plus-pairs pattern.
     */
    private boolean extraMode = false;

    /**
     * Set when new children are added. onLayout places children only while it is true and then
     * clears it, so ordinary layout passes leave the tiles where they are.
     */
    private boolean countChange = false;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private boolean hasLayouted = false;
    /**
     * layoutChildrenView reads this by tile index when binding images, and click listeners read it
     * at click time, so a click reports the latest list.
     */
    private List<String> urls = new ArrayList<String>();
    /**
     * grid rows and columns of the image layout
     */
    private int rows, columns;
    /**
     * horizontal scroll bounds
     */
    private int leftBorder, rightBorder;
    /**
     * control the horizontal|vertical margins
     */
    private int gap;
    /**
     * control the right margin
     */
    private int rightGap;

    private int leftGap;
    /**
     * Pointer recorded on ACTION_DOWN in onInterceptTouchEvent; its x velocity drives the fling on
     * release.
     */
    private int mPointerId;
    private float mXDown, mXMove, mXLastMove;
    private int mMinVelocity, mMaxVelocity;
    private int mTouchSlop;
    /**
     * Compared in radians with the arctangent of the drag slope in dispatchTouchEvent; steeper
     * drags let the parent intercept.
     */
    private double SCROLL_ANGLE_THRESHOLD = 1.3089969389957472;
    private float mDownMotionY;
    private float mDownMotionX;

    public NineImageHorizontalView(Context context) {
        this(context, null);
    }

    public NineImageHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineImageHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering a listener, even an empty one, marks the view clickable.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mScroller = new Scroller(context, new AccelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        gap = DisplayUtil.dipToPixel(2);
        rightGap = DisplayUtil.dipToPixel(15);
        leftGap = DisplayUtil.dipToPixel(50);
        // The left_gap and right_gap XML attributes override the defaults just set; gap has no
        // attribute.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.NineImageHorizontalView);
        leftGap = t.getDimensionPixelSize(R.styleable.NineImageHorizontalView_left_gap, leftGap);
        rightGap = t.getDimensionPixelSize(R.styleable.NineImageHorizontalView_right_gap, rightGap);
        t.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // layoutChildrenView writes a new height into the layout params during this pass, so a
        // fresh layout is posted to apply it. With the flag already cleared, that pass does not
        // place the children again.
        if (countChange) {
            layoutChildrenView(left, top, right, bottom);
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
            countChange = false;
        }
    }

    public void setImagesData(List<String> urlArr, final Object data, final EventBus eventBus) {
        // Null or empty input removes all tiles and collapses the view to zero height.
        if (urlArr == null || urlArr.isEmpty()) {
            //clear all images
            removeAllViews();
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = 0;
            setLayoutParams(lp);
            countChange = false;
            return;
        }
        final int length = urlArr.size();
        generateChildrenLayout(length);
        final int oldViewCount = getChildCount();
        // Tiles are capped at nine. In extra mode an even count gets one more child, so the small
        // tiles after the first fill whole pairs; e.g. 4 URLs give 5 children, the last one the
        // more tile, while 5 URLs give 5 image tiles.
        final int newViewCount = length > 9 ? 9 : length;
        boolean more = false;
        final int newViewCount1;
        if (extraMode && newViewCount % 2 == 0) {
            more = true;
            newViewCount1 = newViewCount + 1;
        } else {
            newViewCount1 = newViewCount;
        }
        // Makes the next onLayout place these new children.
        countChange = true;
        removeViews(0, oldViewCount);
        for (int k = 0; k < newViewCount1; k++) {
            View childView = generateImageView(k, newViewCount1, more);
            addView(childView, generateDefaultLayoutParams());
        }
        // Listeners are attached once all views exist. Each carries its child index.
        for (int i = 0; i < newViewCount1; i++) {
            View nineImageView = getChildAt(i);
            validateOnClickListener(nineImageView, i, data, eventBus);
        }
        // Replaced before the requested layout, which reads it by tile index when binding images.
        urls = urlArr;
        requestLayout();
        // Scrolls the strip back to its start for the new data.
        if (getScrollX() != leftBorder) {
            scrollTo(leftBorder, 0);
        }
    }

    /**
     * try to make children layout to 2 kind of pattern
     *
     * @param length
     */
    private void generateChildrenLayout(int length) {
        // e.g. 3 URLs give one row of 3 columns, and 5 URLs give 2 rows and (5+1)/2+1 = 4 columns.
        // findPosition reads rows and columns only outside extra mode.
        if (length <= 3) { // simple mode
            rows = 1;
            this.columns = length;
            extraMode = false;
        } else { // extra mode which has more view to compute position
            rows = 2;
            columns = (length + 1) / 2 + 1;
            extraMode = true;
        }
    }

    /**
     * Sizes and places every child between leftGap and rightGap, then takes the scroll bounds from
     * the last child.
     */
    private void layoutChildrenView(int left, int top, int right, int bottom) {
        int count = getChildCount();
        int allWidth = right - left;
        int sWidth = allWidth - rightGap - leftGap;
        if (getParent() != null) {
            rightBorder = allWidth;
        }
        int itemWidth, itemHeight;
        // With 400 px of width, leftGap 50 and rightGap 15, sWidth is 335. One tile is 335 by 167.
        // Two or three tiles, with gap taken as 2, are (335-2+2)/2 = 167 square. Four or more give
        // a large tile of (335-4)/2 = 165 and small tiles of (165-2+2)/2 = 82.
        if (count == 1) {
            itemWidth = sWidth;
            itemHeight = sWidth / 2;
        } else if (count == 2 || count == 3) {
            itemHeight = itemWidth = (sWidth - gap + 2) / 2;
        } else {
            itemHeight = itemWidth = (sWidth - 2 * gap) / 2;
        }
        int itemWidth2 = (itemWidth - gap + 2) / 2;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The view's height follows the tile height, so a single tile makes the strip half as tall
        // as that tile is wide.
        lp.height = itemHeight;
        setLayoutParams(lp);
        ImageService imageService = ServiceManager.get(ImageService.class);
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView instanceof AlibabaImageView) {
                AlibabaImageView alibabaImageView = (AlibabaImageView) childView;
                alibabaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final int _radius = DisplayUtil.dipToPixel(5);
                // A lone tile uses the single-radius call, and the first of several gets one flag
                // pattern. With two or three children the last gets another; with more, the
                // second-to-last and the last each get a pattern of their own.
                if (i == 0) {
                    if (count == 1) {
                        alibabaImageView.setRadius(_radius);
                    } else {
                        alibabaImageView.setRadius(_radius, true, false, true, false);
                    }
                } else if ((count == 2 || count == 3) && i == count - 1) {
                    alibabaImageView.setRadius(_radius, false, true, false, true);
                } else if (count > 3 && i == count - 2) {
                    alibabaImageView.setRadius(_radius, false, false, false, true);
                } else if (i == count - 1) {
                    alibabaImageView.setRadius(_radius, false, true, false, false);
                }
                // In extra mode every tile after the first is bound at the small square size;
                // otherwise each is bound at the full tile size.
                if (extraMode && i > 0) {
                    imageService.bindImage(alibabaImageView, urls.get(i), itemWidth2, itemWidth2);
                } else {
                    imageService.bindImage(alibabaImageView, urls.get(i), itemWidth, itemHeight);
                }
            }
            int position[] = findPosition(i);
            int startX = leftGap + position[1] * (itemWidth + gap);
            int startY = position[0] * itemHeight;
            int endX = startX + itemWidth;
            int endY = startY + itemHeight;
            // Small tiles sit to the right of the large tile, each column one small tile plus gap
            // wide, with rows stacked by small-tile height. e.g. child 3 is at column 2, row 0, so
            // it starts at leftGap + itemWidth + gap + itemWidth2 + gap.
            if (extraMode && i > 0) {
                startX = leftGap + itemWidth + gap + (position[1] - 1) * (itemWidth2 + gap);
                startY = position[0] * (itemWidth2 + gap);
                endX = startX + itemWidth2;
                endY = startY + itemWidth2;
            }
            childView.layout(startX, startY, endX, endY);
        }
        leftBorder = 0;
        // The right scroll bound becomes the last child's right edge plus rightGap, replacing the
        // full width set above whenever a child exists.
        View lastChild = getChildAt(getChildCount() - 1);
        if (lastChild != null) {
            rightBorder = lastChild.getRight() + rightGap;
        }
        scrollTo(leftBorder, 0);
    }

    /**
     * Returns {row, column}. In extra mode child 0 is at {0,0} and child i at ((i+1)%2, (i+1)/2),
     * so children 1 and 2 share column 1 as top and bottom, and 3 and 4 share column 2. Otherwise
     * it searches the rows-by-columns grid for the index, and an index outside the grid yields
     * {0,0}.
     */
    private int[] findPosition(int idx) {
        int[] position = new int[2];
        if (extraMode) {
            if (idx == 0) {
                position[0] = 0;
                position[1] = 0;
            } else {
                int truePosition = idx + 1;
                position[0] = truePosition % 2;
                position[1] = truePosition / 2;
            }
        } else {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    if (i * columns + j == idx) {
                        position[0] = i;
                        position[1] = j;
                        return position;
                    }
                }
            }
        }
        return position;
    }

    /**
     * The last child of a padded extra-mode set is inflated from the more layout; every other
     * child is an image view starting with the icon_miss drawable.
     */
    private View generateImageView(int k, int childCount, boolean withMore) {
        View childView;
        if (extraMode && k == childCount - 1 && withMore) {
            childView = LayoutInflater.from(getContext()).inflate(R.layout.nine_image_horizontal_item_more, null);
        } else {
            childView = new AlibabaImageView(getContext());
            ((AlibabaImageView) childView).setImageResource(R.drawable.icon_miss);
        }
        return childView;
    }

    private void validateOnClickListener(View nineImageView, final int position, final Object data, final EventBus eventBus) {
        // In the posted event, any view that is not an image view counts as the more tile.
        final boolean more = !(nineImageView instanceof AlibabaImageView);
        nineImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new NineImageHorizontalItemEvent(position, data, urls, more));
            }
        });
    }

    public int getGap() {
        return gap;
    }

    /**
     * A new gap only changes positions in the next layout that follows setImagesData.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float _Y;
        float _X;
        double _atan;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // Blocks the parent from intercepting until the drag direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownMotionX = ev.getX();
                mDownMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                _X = ev.getX();
                _Y = ev.getY();
                // When y equals the down point, the slope is skipped, since it would be flat. The
                // parent stays blocked for such moves. An unchanged x counts as 90 degrees.
                if (_Y == mDownMotionY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // The angle is the arctangent of |dy|/|dx| from the down point, from 0 for a
                    // horizontal drag up to pi/2 for a vertical one. Below the threshold the drag
                    // counts as horizontal and the parent stays blocked; otherwise the parent may
                    // intercept.
                    _atan = _X == mDownMotionX ? Math.PI / 2 : Math.atan(Math.abs((_Y - mDownMotionY) / (_X - mDownMotionX)));
                    if (_atan < SCROLL_ANGLE_THRESHOLD) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifts the block at gesture end so the parent can handle its next gesture
                // normally.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = ev.getPointerId(0);
                mXDown = ev.getRawX();
                mXLastMove = mXDown;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                mXMove = ev.getRawX();
                float diff = Math.abs(mXMove - mXDown);
                mXLastMove = mXMove;
                // Once horizontal travel passes the touch slop, the gesture is taken from the
                // children, and onTouchEvent measures its first delta from the mXLastMove set
                // here.
                if (diff > mTouchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        acquireVelocityTracker(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mXMove = ev.getRawX();
                // The delta is last x minus current x, so dragging left gives a positive delta
                // that scrolls toward the right bound; e.g. moving from x 300 to 280 scrolls by
                // 20.
                int scrolledX = (int) (mXLastMove - mXMove);
                mXLastMove = mXMove;
                // A drag past either bound pins the scroll at that bound instead of moving by the
                // delta. The right limit is rightBorder minus the view width, never below 0.
                if (getScrollX() + scrolledX < leftBorder) {
                    scrollTo(leftBorder, 0);
                    return true;
                } else if (getScrollX() + getWidth() + scrolledX > rightBorder) {
                    int x = Math.max(0, rightBorder - getWidth());
                    scrollTo(x, 0);
                    return true;
                }
                scrollBy(scrolledX, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to here. Velocity is in px per second, capped at the
                // platform maximum. Its sign is flipped for the fling because the scroll offset
                // moves opposite to the finger, and flings below the minimum velocity are skipped.
                VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                int initVelocity = (int) velocityTracker.getXVelocity(mPointerId);
                if (getChildCount() > 0) {
                    if ((Math.abs(initVelocity) > mMinVelocity)) {
                        mScroller.fling(getScrollX(), 0, -initVelocity, 0, 0, Math.max(0, rightBorder - getWidth()), 0, 0);
                        if (Build.VERSION.SDK_INT >= 16) {
                            postInvalidateOnAnimation();
                        }
                    }
                }
                // Recycled at gesture end; acquireVelocityTracker makes a new tracker on the next
                // event.
                releaseVelocityTracker();
                break;
        }
        // Every event is consumed, so this view keeps any gesture it receives.
        return true;
    }

    @Override
    public void computeScroll() {
        // Called during drawing. While the fling runs, each frame moves to the scroller's position
        // and invalidates to draw the next one.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    private void acquireVelocityTracker(MotionEvent ev) {
        // Created on the first event of a gesture and fed every event, so the release velocity
        // covers the whole drag.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    /**
     * if not use we should release
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private boolean isArriveLeftEdge() {
        return getScrollX() == leftBorder;
    }

    private boolean isArriveRightEdge() {
        // True only when the visible right edge sits exactly on rightBorder.
        return getScrollX() + getWidth() == rightBorder;
    }

}
