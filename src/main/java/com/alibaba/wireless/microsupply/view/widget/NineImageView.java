/*
 * Lays out up to ten child views for a list of image URLs, either as a grid of at most three rows
 * by three columns or, when the view's tag is the string "horizontal", as a single row the user
 * can drag and fling sideways. setImagesData sizes the child list, binds click listeners that post
 * a NineImageItemClickEvent on the given EventBus, and sets countChange. The next onLayout then
 * reads the rows and columns, sizes the cells, binds images through ImageService and places each
 * child. In horizontal mode the dispatch, intercept, touch and computeScroll methods share the
 * down coordinates, the border fields and the Scroller to keep the row's scroll between leftBorder
 * and rightBorder.
 */
package com.alibaba.wireless.microsupply.view.widget;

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
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.view.sync.NineImageItemClickEvent;
import com.alibaba.wireless.microsupply.widget.R;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NineImageView extends ViewGroup {
	/**
	 * Set by setImagesData and cleared by onLayout after one layout pass; while it is false,
	 * onLayout leaves the children where they were last placed.
	 */
	private boolean countChange = false;
	private int columns;
	private int rows;
	/**
	 * Replaced by the list passed to setImagesData; layout reads its size and entries, and click
	 * events carry it.
	 */
	private List<String> urls = new ArrayList<String>();
	/**
	 * Pixel spacing between cells: 10dp in horizontal mode and 3dp in grid mode, also used as the
	 * leading and trailing pad of the horizontal row.
	 */
	private int gap;
	
	/** 横向滑动所需变量 */
    // 触发ACTION_MOVE滑动时的最短距离
    private int mTouchSlop;
    // 可滑动内容的右边界
    private int rightBorder;
    // 此childView能滑动的最左边，即初始时的leftBorder
    private int leftBorder;
    private float mDownMotionX;
    private float mDownMotionY;
    private VelocityTracker mVelocityTracker;
    /**
     * 75 degrees in radians; moves steeper than this from the down point are left to the parent.
     */
    private double SCROLL_ANGLE_THRESHOLD = 75 / 180.0 * Math.PI;
    /**
     * Raw screen x positions shared by the intercept and touch handlers; each drag step is
     * mXLastMove minus the new raw x.
     */
    private float mXDown;
    private float mXMove;
    private float mXLastMove;

    /**
     * 横向惯性滑动的Scroller
     */
     private Scroller mScroller;
	/**
	 * Fling limits from ViewConfiguration, in pixels per second, set only in horizontal mode.
	 */
	private int mMaxVelocity;
	private int mMinVelocity;
	/**
	 * Pointer id taken on ACTION_DOWN in onInterceptTouchEvent and used to read that pointer's x
	 * velocity on release.
	 */
	private int mPointerId;
	
	
	public NineImageView(Context context) {
		this(context, null);
	}

	public NineImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NineImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Registering a listener, even an empty one, marks the group clickable, so in grid mode
		// its default onTouchEvent takes taps that land between children.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

        // The mode is read here after the super constructor has applied any tag from the
        // attributes. The Scroller and fling limits are created only in horizontal mode, and the
        // touch methods use them only while isHorizontalMode is true.
        if (isHorizontalMode()) {
            mScroller = new Scroller(context, new AccelerateInterpolator());
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            mTouchSlop = configuration.getScaledTouchSlop();
            mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
            mMinVelocity = configuration.getScaledMinimumFlingVelocity();
            gap = DisplayUtil.dipToPixel(10);
        } else {
            gap = DisplayUtil.dipToPixel(3);
            // In grid mode the width bound starts as the screen width until a layout pass replaces
            // rightBorder with the right edge passed to onLayout.
            rightBorder = DisplayUtil.getScreenWidth();
        }
	}

	private boolean isHorizontalMode() {
        // Checked on every call, so changing the tag later switches layout and touch handling but
        // not the spacing or Scroller chosen in the constructor.
        return getTag() != null && getTag().toString().equals("horizontal");
    }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Work runs once per setImagesData call. The requestLayout is posted rather than called
		// directly because the view is still inside its own layout pass; it asks for another pass
		// so the height written by layoutChildrenView takes effect, and that pass finds
		// countChange false and keeps the placed children.
		if(countChange) {
			layoutChildrenView(l, t, r, b);
			post(new Runnable() {
                public void run() {
                	NineImageView.this.requestLayout();
                }
            });
			countChange = false;
		}
	}

	public void setImagesData(List<String> urls, final Object vo, final EventBus eventBus) {
		// No images: drop all children and collapse the height to 0. The layout params must
		// already exist, so the view needs a parent by then.
		if(urls == null || urls.isEmpty()) {
			removeAllViews();
			LayoutParams params = this.getLayoutParams();
			params.height = 0;
			this.setLayoutParams(params);
			countChange = true;
			return ;
		}
		
		final int count = urls.size();
		// Rows and columns are fixed before layout; layoutChildrenView and findPosition read them.
		generateChildrenLayout(count);
		
		int oldViewCount = getChildCount();
		int newViewCount = count;
		// At most ten children: nine image cells plus the "more" view at position 9. For example,
		// 15 URLs keep 10 children.
		if(newViewCount > 10) {
			newViewCount = 10;
		}
		
		countChange = true;
		// Existing children are reused by position, so each keeps the type generateImageView gave
		// its index: a blur view at 8 and the inflated more view at 9.
		if(oldViewCount > newViewCount) {
			removeViews(newViewCount, oldViewCount - newViewCount);
		}else if(oldViewCount < newViewCount){
			for(int i=0; i < newViewCount - oldViewCount; i++) {
				View newChild = generateImageView(oldViewCount + i);
				addView(newChild, generateDefaultLayoutParams());
			}
		} 
		// Listeners are rebound on every call so each one carries the latest vo and eventBus.
		for(int i=0; i<newViewCount; i++) {
			View child = getChildAt(i);
			validateOnClickListener(child, i, vo, eventBus);
		}
		
		// Assigned before the layout pass that reads it; the click listeners read this field when
		// tapped, so they post the current list.
		this.urls = urls;
		requestLayout();
		// New data always starts at the beginning of the row.
		if (getScrollX() != leftBorder) {
            scrollTo(leftBorder, 0);
        }
	}
	
	/**
	 * Grid examples: 2 images give 1x2, 4 give 2x2, 5 give 2x3, and 8 or 20 give 3x3. Horizontal
	 * mode uses one row of up to nine columns.
	 */
	private void generateChildrenLayout(int count) {
        if (isHorizontalMode()) {
            rows = 1;
            columns = count > 9 ? 9 : count;
        } else {
            if (count <= 3) {
                rows = 1;
                columns = count;
            } else if (count <= 6) {
                rows = 2;
                columns = 3;
                if (count == 4) {
                    columns = 2;
                }
            } else {
                rows = 3;
                columns = 3;
            }
        }
	}
	
	private void layoutChildrenView(int l, int t, int r, int b) {
		if( 0 == getChildCount()) {
			return ;
		}
		// The loop runs over every URL but stops after index 9, so at most ten children are
		// placed.
		final int count = urls.size();
		
		int maxRow = rows;// 最多行数
		int maxColumn = columns;// 最多列数
		
		ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// Once attached, the right edge passed to onLayout replaces the screen width as the grid's
		// width bound.
		if (getParent() != null) {
            rightBorder = r;
        }
		int imageWidth, height;
        if (isHorizontalMode()) {
            imageWidth = DisplayUtil.dipToPixel(125);
        } else {
            // A grid cell is the width minus two gaps and the margins, split three ways, or in
            // half when there is a single column. Example: 1080 px, gap 9, no margins and three
            // columns give (1080 - 18) / 3 = 354.
            imageWidth = (rightBorder - gap * 2 - margin.leftMargin - margin.rightMargin) / (maxColumn == 1 ? 2 : 3);
        }
        // 根据图片的数量判断高度
        LayoutParams params = getLayoutParams();
        // Example: two rows of 354 with gap 9 give 2 * 354 + 9 = 717. Horizontal mode has one row,
        // so the height equals the 125dp cell.
        height = maxRow * imageWidth + gap * (maxRow - 1);
        params.height = height;

        setLayoutParams(params);

        ImageService imageService = ServiceManager.get(ImageService.class);
        boolean horizontalMode = isHorizontalMode();
		for(int index=0; index < count; index++) {
			int position[] = null;
			View child = null;
			// The tenth child is the more view. In grid mode its text counts the URLs beyond the
			// first eight, so 12 URLs give "4+". It takes the cell of index 8 and is laid over
			// that image.
			if(index == 9) {
			    child = getChildAt(index);
			    if (!horizontalMode) {
			        final TextView txt = (TextView)child.findViewById( R.id.nine_image_item_more_txt );
			        txt.setText( String.format("%s+",String.valueOf(count-8)) );
			    }
			    position = findPosition(index - 1);
			}else {
			    child = getChildAt(index);
			    final AlibabaImageView imageView = (AlibabaImageView)child;
			    // 第九张图片圆角,截取模糊图片
			    boolean setImage = true;
			    // The ninth cell gets radius 1. With more than nine URLs it is left without an
			    // image in horizontal mode and given radius 25 in grid mode; in both cases the
			    // more view covers the same cell.
			    if (index == 8) {
			        imageView.setRadius(1);
			        if (horizontalMode && count > 9) {
			            imageView.setImageDrawable(null);
			            setImage = false;
					}
			        if (!horizontalMode && count > 9) {
			            imageView.setRadius(25);
			        }
			    }
			    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			    if (setImage) {
			        // Each image is requested at the square cell size, imageWidth by imageWidth.
			        imageService.bindImage(imageView, urls.get(index), imageWidth, imageWidth);
				}
			    
			    position = findPosition(index);
			}
			// Horizontal rows start one gap in from the left. Example in the grid: index 5 with 3
			// columns is row 1, column 2, so left = 2 * (354 + 9) = 726 and top = 363.
			int left = isHorizontalMode() ? gap : 0;
			left += imageWidth * position[1] + gap * position[1];
			int top = (imageWidth + gap) * position[0];
			int right = left + imageWidth;
			int bottom =  top + imageWidth;
			
			if(index == 9) {
			    // Only the inflated more view is measured here, at exactly one cell, so its inner
			    // text views get a size before layout.
			    final int widthSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
			    final int heightSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
			    child.measure(widthSpec, heightSpec);
			}
			child.layout(left, top, right, bottom);
			if(index == 9) {
				break;
			}
		}

        // Scroll limits: leftBorder is 0, where the first child starts; rightBorder is the last
        // child's right plus a trailing gap.
        if (isHorizontalMode()) {
            leftBorder = 0;
            View last = getChildAt(getChildCount() - 1);
            if (last != null) {
                rightBorder = last.getRight() + gap;
            }
            // Every horizontal layout returns the row to its start.
            scrollTo(leftBorder, 0);
        }
		
	}
	
	/**
	 * Row-major search that returns {row, column}; for example, index 7 with 3 columns gives {2,
	 * 1}. An index outside rows * columns falls through to {0, 0}.
	 */
	private int[] findPosition(int index) {
		int position[] = new int[2];
		int currentRow = 0;
		int currentColumn = 0 ; 
		out: 
		for(int r=0; r < rows; r++) {
			for(int c=0; c < columns; c++) {
				int canUseIndex = r*columns + c;
				if(canUseIndex == index) {
					currentRow = r;
					currentColumn = c;
					break out;
				}
			}
		}
		
		position[0] = currentRow;
		position[1] = currentColumn;
		
		return position;
	}
	
	/** 
	 * 产生imageView的方法，大家可以自己定义
	 * @param position
	 * @return View
	 */
	private View generateImageView(int position) {
		View imageView = null;
		// Position 9 is the more layout. Its two text views are toggled: grid mode shows
		// nine_image_item_more_txt on a transparent background, and horizontal mode shows
		// nine_image_item_more_txt_h on a #f4f4f4 background.
		if (position == 9) {
		    imageView = LayoutInflater.from(getContext()).inflate(R.layout.nine_image_item_more, null);
        
            TextView txt = (TextView)imageView.findViewById( R.id.nine_image_item_more_txt );
            TextView txt_h = (TextView)imageView.findViewById( R.id.nine_image_item_more_txt_h );
            imageView.setBackgroundColor( isHorizontalMode() ? Color.parseColor("#f4f4f4") : 0x00000000 );
            txt.setVisibility( isHorizontalMode() ? View.GONE : View.VISIBLE );
            txt_h.setVisibility( isHorizontalMode() ? View.VISIBLE : View.GONE );
        } else if (position == 8) {
            imageView = new AlibabaBlurImageView(getContext());
            ((AlibabaImageView) imageView).setImageResource(R.drawable.icon_miss);
        } else {
            // Every image cell starts with the icon_miss drawable until ImageService binds its
            // URL.
            imageView = new AlibabaImageView(getContext());
            ((AlibabaImageView) imageView).setImageResource(R.drawable.icon_miss);
        }
		return imageView;
	}
	
	/**
	 * 为每个imageView添加监听器，大家可以根据自己需求重新定义此方法
	 * @param imageView 子view
	 * @param position 索引
	 */
	private void validateOnClickListener(View imageView, final int position, final Object vo, final EventBus eventBus) {
		// The position is captured per child, while the event gets the urls field as it stands at
		// tap time.
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NineImageItemClickEvent event = new NineImageItemClickEvent(position,vo,urls);
				eventBus.post(event);
			}
		});
	}

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isHorizontalMode()) {
            // 4.当横向滑动时，通知父View不要拦截触摸事件
            switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = event.getX(), y = event.getY();
                // An unchanged y holds the parent off, so a tiny first move is not taken. An
                // unchanged x is a vertical move and goes to the angle check as 90 degrees.
                if (y == mDownMotionY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // 避免第一次滑动时滑动角度不够被拦截的问题
                } else {
                    // A move at less than 75 degrees from the down point stops the parent from
                    // intercepting. Example: dx 10 and dy 30 give atan(3), about 71.6 degrees, so
                    // the row keeps the gesture; dx 5 and dy 30 give about 80.5 degrees, so the
                    // parent may take it.
                    double angle = x == mDownMotionX ? Math.PI / 2 : Math.atan(Math.abs((y - mDownMotionY) / (x - mDownMotionX)));
                    if (angle < SCROLL_ANGLE_THRESHOLD) { // 滑动角度超过75度视为纵向滑动，交给父View处理
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            // Down stops any running fling and claims the gesture until the first move decides;
            // the down point becomes the origin for the angle test.
            case MotionEvent.ACTION_DOWN:
                if(!mScroller.isFinished()){
                    mScroller.abortAnimation();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownMotionX = event.getX();
                mDownMotionY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel hands interception back to the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 先记录下上次移动的位置的坐标，之后会去求相邻两次移动之前的偏移量
        if (isHorizontalMode()) {
            // The gesture is taken from a child only once the finger has moved more than
            // mTouchSlop horizontally from the down point, so a tap still reaches the child's
            // click listener.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = event.getPointerId(0);
                mXDown = event.getRawX();
                mXLastMove = mXDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mXMove = event.getRawX();
                float diff = Math.abs(mXMove - mXDown);
                mXLastMove = mXMove;
                // 当手指拖动值大于mTouchSlop时，认为应该进行滚动，拦截子控件的事件
                if (diff > mTouchSlop) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isHorizontalMode()) {
            // Every event feeds the velocity tracker, which is recycled on up or cancel.
            acquireVelocityTracker(event);
            switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mXMove = event.getRawX();
                // The step is positive when the finger moves left, which scrolls toward the right
                // end. The scroll is clamped to leftBorder through rightBorder minus the width.
                // Example: scrollX 100, width 720, rightBorder 1500 and a step of 700 would reach
                // 1520, so it snaps to 780.
                int scrolledX = (int) (mXLastMove - mXMove);
                mXLastMove = mXMove;
                if (this.getScrollX() + scrolledX < leftBorder) {
                    scrollTo(leftBorder, 0);
                    return true;
                } else if (this.getScrollX() + this.getWidth() + scrolledX > rightBorder) {
                    scrollTo(Math.max(0, rightBorder - this.getWidth()), 0);
                    return true;
                }
                scrollBy(scrolledX, 0);
                break;
            case MotionEvent.ACTION_DOWN:
                if(!mScroller.isFinished()){
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity is in pixels per second, capped at mMaxVelocity, and flings below
                // mMinVelocity are dropped. The sign is flipped because the scroll offset moves
                // opposite to the finger, and the fling is bounded to 0 through rightBorder minus
                // the width.
                velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                int initialVelocity = (int)velocityTracker.getXVelocity(mPointerId);
                if (getChildCount() > 0 && Math.abs(initialVelocity) > mMinVelocity) {
                    mScroller.fling(getScrollX(), 0, -initialVelocity, 0, 0,
                           Math.max(0, rightBorder - this.getWidth()), 0, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        postInvalidateOnAnimation();
                    }
                }
                releaseVelocityTracker();
                break;
            }
            // Horizontal mode consumes every event so the rest of the gesture comes here.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (isHorizontalMode()) {
            // On each frame of a fling, the Scroller's position is applied and the view is
            // invalidated to request the next frame until the fling finishes.
            if (mScroller.computeScrollOffset()) {
                this.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                invalidate();
            }
        }
    }

    private void acquireVelocityTracker(final MotionEvent event) {
        if (null == this.mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

	private void releaseVelocityTracker() {
	    if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
	}

	/**
	 * 判断是否已滑到最左边
	 * @return true已到最左边，否则没有
	 */
	private boolean isArriveLeftEdge() {
	    if (getScrollX()==leftBorder) {
	        return true;
	    }
	    return false;
	}

	private boolean isArriveRightEdge() {
	    if (getScrollX() + this.getWidth()==rightBorder) {
	        return true;
	    }
	    return false;
	}
}
