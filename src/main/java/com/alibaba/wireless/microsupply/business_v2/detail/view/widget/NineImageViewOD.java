/*
 * Shows a list of image URLs either as a grid of up to nine cells or, when the view's tag is
 * "horizontal", as a single scrollable row. setImagesData sizes the row and column counts, adds or
 * removes children to match, attaches click handlers that post to the given EventBus, and sets a
 * flag. The next onLayout sees that flag and places and binds each child, sizing the view's height
 * to fit. A tenth child, when more than nine URLs arrive, is a "more" item drawn over the ninth
 * cell. In horizontal mode the touch methods decide between this view and its parent by gesture
 * angle and drag distance, then drag or fling the row within leftBorder and rightBorder.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.view.sync.NineImageItemClickEventOD;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NineImageViewOD extends ViewGroup {
    /**
     * Scroll limit on the left in horizontal mode; it is reset to 0 on every horizontal layout.
     */
    private int leftBorder;
    /**
     * In grid mode, the width used to size cells (screen width at first, then the layout's right
     * edge). In horizontal mode, the scroll limit: the last child's right edge plus gap.
     */
    private int rightBorder;
    private int columns;
    private int rows;
    private int gap;
    /**
     * Set whenever the image set changes; onLayout only positions children while it is true.
     */
    private boolean countChange = false;
    private List<String> urls = new ArrayList<String>();

    /**水平滚动模式独有 */
    private double SCROLL_ANGLE_THRESHOLD = 1.3089969389957472;
    private float mDownMotionX;
    private float mDownMotionY;
    private int mTouchSlop;
    private Scroller mScroller;
    private int mPointerId;
    private VelocityTracker mVelocityTracker;
    private int mMinVelocity;
    private int mMaxVelocity;

    /**
     * The three constructors chain to the three-argument form.
     */
    public NineImageViewOD(Context context) {
        this(context, null);
    }

    public NineImageViewOD(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineImageViewOD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The mode is read from the tag right after super(), and the scroller and fling velocities
        // are only created in the horizontal branch.
        if(isHorizontalMode()){

            mScroller = new Scroller(context, new AccelerateInterpolator());
            ViewConfiguration configuration = ViewConfiguration.get(context);
            mTouchSlop = configuration.getScaledTouchSlop();
            mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
            mMinVelocity = configuration.getScaledMinimumFlingVelocity();

            gap = DisplayUtil.dipToPixel(10f);
        }else {

            gap = DisplayUtil.dipToPixel(3f);
            rightBorder = DisplayUtil.getScreenWidth();

        }

    }


    private boolean isHorizontalMode(){

        // Compares the tag's string form, so any tag object whose toString is "horizontal" selects
        // this mode.
        return getTag()!=null&&getTag().toString().equals("horizontal");

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out only after a data change. The posted requestLayout lets the height
        // written by layoutChildrenView take effect in a later pass, and clearing the flag keeps
        // that pass from placing children again.
        if (countChange) {
            layoutChildrenView(l, t, r, b);
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
            countChange = false;
        }
    }

    public void setImagesData(List<String> urls, Object data, EventBus eventBus) {
        // An empty or null list removes every child and collapses the view to zero height.
        if (urls == null || urls.isEmpty()) {
            removeAllViews();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = 0;
            setLayoutParams(params);
            countChange = true;
        } else {
            int length = urls.size();

            generateChildrenLayout(length);

            int viewCount = getChildCount();
            // At most ten children: nine images plus the "more" item. For example, 14 URLs give 10
            // children.
            int newViewCount = length > 10 ? 10 : length;
            countChange = true;
            // Surplus children are removed from the end and new ones are appended with their final
            // index, so each child keeps the type generateImageView picks for that index.
            if (viewCount > newViewCount) {
                removeViews(newViewCount, viewCount - newViewCount);
            } else if (viewCount < newViewCount) {
                for (int i = 0; i < newViewCount - viewCount; i++) {
                    View iv = generateImageView(i + viewCount);
                    addView(iv, generateDefaultLayoutParams());
                }
            }

            // Listeners are reattached on every call, so each click reports its current index and
            // the latest data.
            for (int i = 0; i < newViewCount; i++) {
                View iv = getChildAt(i);
                validateOnClickListener(iv, i, data, eventBus);
            }

            this.urls = urls;
            requestLayout();
            // New data starts the row back at the left edge.
            if(getScrollX()!=leftBorder)
                scrollTo(leftBorder,0);
        }

    }

    /**
     * Grid mode example: 4 URLs give 2×2, 5 give 2×3, 7 or more give 3×3. Horizontal mode uses one
     * row of at most nine columns.
     */
    private void generateChildrenLayout(int length){
        if(isHorizontalMode()){
            rows = 1;
            columns = length>9?9:length;
        }else {
            if(length<=3){
                rows = 1;
                columns = length;
            }else if(length<=6){
                rows = 2;
                columns=3;
                if(length==4) columns = 2;
            }else{
                rows = 3;
                columns = 3;
            }
        }
    }


        /**
         * Runs from onLayout. It sizes cells, sets the view's height, binds each image and
         * positions children row by row, stopping after index 9.
         */
        private void layoutChildrenView(int l, int t, int r, int b) {
            if (getChildCount() == 0) return;

            int childrenCount = urls.size();

            int singleWidth, singleHeight;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();

            // Once attached, the right edge passed to onLayout replaces the screen width as the
            // sizing bound.
            if (getParent()!=null ) {
                rightBorder = r;
            }

            if(isHorizontalMode()){
                singleWidth = DisplayUtil.dipToPixel(125f);
            }else {
                // Grid example: a 1080 px bound, a 9 px gap and no margins give (1080 − 18) / 3 =
                // 354 px cells. A single column divides by 2 instead, giving 531 px.
                singleWidth = (rightBorder - gap * 2 - lp.leftMargin - lp.rightMargin)
                        / (columns == 1 ? 2 : 3);
            }
        singleHeight = singleWidth;

            ViewGroup.LayoutParams params = getLayoutParams();
            // Example: three rows of 354 px with a 9 px gap give 354 × 3 + 9 × 2 = 1080 px.
            params.height = singleHeight * rows + gap * (rows - 1);
            setLayoutParams(params);

            ImageService mImageService = ServiceManager.get(ImageService.class);


            boolean isHorizontalMode = isHorizontalMode();
            for (int i = 0; i < childrenCount; i++) {
                View childrenView;
                int[] position;
                if (i == 9) {
                    // the tenth child is the "more" item, placed over the ninth cell
                    childrenView = getChildAt(i);
                    if(!isHorizontalMode){
                        TextView tv = childrenView.findViewById(R.id.nine_image_item_more_txt);
                        // The label counts the hidden images plus the covered ninth one. For
                        // example, 12 URLs give "4+".
                        tv.setText(String.format("%s+", String.valueOf(childrenCount - 8)));
                    }
                    position = findPosition(i - 1);
                } else {
                    childrenView = getChildAt(i);
                    AlibabaImageView blurImageView = (AlibabaImageView)childrenView;
                    boolean loadImage = true;
                    // Index 8 is always the blur view (see generateImageView), so these casts
                    // hold. Its radius is reset first so a reused view loses earlier blur.
                    if(i==8){
                        ((AlibabaBlurImageView)blurImageView).setRadius(0);

                        // In horizontal mode with more than nine URLs, the ninth cell is left
                        // empty because the "more" item covers it.
                        if (isHorizontalMode&&childrenCount>9){
                            loadImage = false;
                            blurImageView.setImageDrawable(null);
                        }
                        if (!isHorizontalMode&&childrenCount>9){
                            ((AlibabaBlurImageView)blurImageView).setRadius(25);
                        }

                    }

                    if(loadImage)
                        mImageService.bindImage(blurImageView, urls.get(i), singleWidth, singleHeight);
                    position = findPosition(i);
                }

                // Horizontal mode adds a leading gap. Example: a 9 px gap and 375 px cells put
                // column 2 at 9 + 384 × 2 = 777.
                int left = (isHorizontalMode() ? gap:0) + (gap + singleWidth) * position[1];
                int top = (gap + singleHeight) * position[0];
                int right = left + singleWidth;
                int bottom = top + singleHeight;

                // Only the "more" item is measured here, to exactly the cell size, since its
                // inflated layout needs a measure before layout.
                if (i == 9){
                childrenView.measure(MeasureSpec.makeMeasureSpec(singleWidth,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(singleHeight, MeasureSpec.EXACTLY));}
                childrenView.layout(left,top,right,bottom);
                if (i == 9) break;
            }

            if (isHorizontalMode()) {
                leftBorder = 0;
                // The last child is the right end of the row, so the scroll range ends one gap
                // past it.
                View view = getChildAt(getChildCount()-1);
                if(view!=null) {
                    rightBorder = view.getRight() + gap;
                }
                scrollTo(leftBorder,0);
            }
        }

        /**
         * Scans the rows × columns grid for the cell whose row-major index matches and returns
         * {row, column}. An index outside the grid returns {0, 0}.
         */
        private int[] findPosition(int childNum) {
            int[] position = new int[2];
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    if ((i * columns + j) == childNum) {
                        position[0] = i;//行
                        position[1] = j;//列
                        break;
                    }
                }
            }
            return position;
        }

        private View generateImageView(int position) {
            View iv;
            // Index 9 inflates the "more" layout and shows only the label that suits the current
            // mode.
            if (position == 9) {
                iv = LayoutInflater.from(this.getContext()).inflate(R.layout.cyb_od_nine_image_item_more, null);
                TextView tv = iv.findViewById(R.id.nine_image_item_more_txt);
                TextView tvh = iv.findViewById(R.id.nine_image_item_more_txt_h);
                tv.setVisibility(isHorizontalMode() ? GONE:VISIBLE);
                tvh.setVisibility(isHorizontalMode() ? VISIBLE:GONE);
                iv.setBackgroundColor(isHorizontalMode() ? Color.parseColor("#f4f4f4"):Color.TRANSPARENT);
            } else {
                // Index 8 is a blur view so it can be blurred behind the "more" label. All image
                // children start with the placeholder drawable.
                if(position==8){
                    iv = new AlibabaBlurImageView(getContext());
                    ((AlibabaImageView) iv).setImageResource(R.drawable.cyb_od_icon_miss);

                }else {
                    iv = new AlibabaImageView(getContext());
                    ((AlibabaImageView) iv).setImageResource(R.drawable.cyb_od_icon_miss);

                }
            }

            return iv;
        }

        private void validateOnClickListener(View view, final int position, final Object data, final EventBus eventBus) {

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the urls field when the click happens, so the event carries the list
                    // set by the last setImagesData.
                    eventBus.post(new NineImageItemClickEventOD(position, data, urls));
                }
            });

        }

        public int getGap() {
            return gap;
        }

        /**
         * Doesn't request a layout, so the new gap only applies when children are next placed.
         */
        public void setGap(int gap) {
            this.gap = gap;
        }



    //----------------------------------水平滚动模式 start------------------------------------------//

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if(isHorizontalMode()){
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A touch stops any running fling, and the parent is told not to intercept until
                // the gesture's direction is known.
                if (! mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownMotionX = event.getX();
                mDownMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                double angle;
                // A zero vertical delta counts as angle 0, which keeps the gesture here. A zero
                // horizontal delta counts as a vertical move.
                if (moveY == mDownMotionY){
                    angle = 0;
                }else if (moveX == mDownMotionX){
                    angle = Math.PI / 2;
                }else {
                    // The angle from horizontal in radians. For example, dx = 10 and dy = 5 give
                    // atan(0.5) ≈ 0.46, which is below the threshold, so the parent is kept out.
                    angle = Math.atan(Math.abs((moveY - mDownMotionY) / (moveX - mDownMotionX)));
                }
                if (angle < SCROLL_ANGLE_THRESHOLD) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Once the gesture ends, the parent may intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }}

        return super.dispatchTouchEvent(event);

    }

    private float mXDown;
    private float mXMove;
    private float mXLastMove;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isHorizontalMode()){
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the first pointer's id for the velocity read on ACTION_UP. Raw coordinates
                // keep the measurement unaffected by this view's own scroll.
                mPointerId = ev.getPointerId(0);
                mXDown = ev.getRawX();
                mXLastMove = mXDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mXMove = ev.getRawX();
                float diff = Math.abs(mXMove - mXDown);
                mXLastMove = mXMove;

                // Steals the gesture once the horizontal drag passes the touch slop. mXLastMove
                // was just updated, so onTouchEvent's deltas continue from here.
                if (diff > mTouchSlop) {
                    return true;
                }
                break;
        }}
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Horizontal mode returns true for every event so the rest of the gesture keeps arriving
        // here.
        boolean handle = true;

        if(isHorizontalMode()) {

            acquireVelocityTracker(event);

            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:{

                    if(! mScroller.isFinished()){
                        mScroller.abortAnimation();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    mXMove = event.getRawX();
                    // Dragging the finger left gives a positive delta, which moves the content
                    // left. For example, lastMove 300 and move 280 scroll by +20.
                    int scrolledX = (int) (mXLastMove - mXMove);
                    // Updated before the clamps, so after a clamped move the next delta starts
                    // from this point.
                    mXLastMove = mXMove;
                    if (getScrollX() + scrolledX < leftBorder) {
                        scrollTo(leftBorder, 0);
                        return true;
                    } else if (getScrollX() + getWidth() + scrolledX > rightBorder) {
                        scrollTo(Math.max(0, rightBorder - getWidth()), 0);
                        return true;
                    }
                    scrollBy(scrolledX, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:{
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocity is in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000,mMaxVelocity);

                    int initialVelocity = (int) velocityTracker.getXVelocity(mPointerId);

                    if((getChildCount() > 0) && (Math.abs(initialVelocity) > mMinVelocity)){

                        // The velocity is negated because scrolling runs opposite to the finger.
                        // The fling is bounded to the same 0 … rightBorder − width range as
                        // dragging.
                        mScroller.fling(getScrollX(), 0, -initialVelocity, 0, 0, Math.max(0, rightBorder - getWidth()), 0, 0);
                        // Keep on drawing until the animation has finished.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            postInvalidateOnAnimation();
                        }

                    }

                    // The tracker is recycled at the end of each gesture, and
                    // acquireVelocityTracker obtains a fresh one on the next event.
                    releaseVelocityTracker();

                } break;
                default:
                    break;
            }

        }else {

            handle = super.onTouchEvent(event);

        }

        return handle;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. Each frame moves to the scroller's position and invalidates again
        // until the fling is over.
        if(isHorizontalMode()&&mScroller.computeScrollOffset()){
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    private void acquireVelocityTracker(final MotionEvent event) {
        if(null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if(null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * True only when the scroll offset equals leftBorder exactly.
     */
    private boolean isArriveLeftEdge(){
        boolean isArrive=false;
        if(getScrollX()==leftBorder){
            isArrive=true;
        }

        return isArrive;
    }

    private boolean isArriveRightEdge(){
        boolean isArrive=false;
        // True only when the window's right edge lands exactly on rightBorder.
        if(getScrollX()+getWidth()==rightBorder){
            isArrive=true;
        }

        return isArrive;
    }

    //----------------------------------水平滚动模式 end-------------------------------------------//
}
