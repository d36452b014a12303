package com.alibaba.wireless.wangwang.ui2.group;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class WXExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {
	public WXExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGroupIndicator(null);
		setOnScrollListener(this);
	}

	private final static int PINNED_HEADER_GONE = 0;
	private final static int PINNED_HEADER_VISIBLE = 1;
	private final static int PINNED_HEADER_PUSHED_UP = 2;
	private final static int MAX_ALPHA = 255;
	private LocalOnScrollListener mOnScrollListener;
	private WXExpandableListViewAdapter mAdapter;
	/**
	 * Pinned group view
	 */
	private View mDumyGroupView;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private boolean mHeaderVisible = false;
	private float mDownX;
	private float mDownY;
	private OnClickListener mDumyGroupViewClickLisenter;
	// 手指在button 上面移动的时候，能够touchevent为up 的范围
	private static final float FINGER_WIDTH = 20f;
	public void setOnDumyGroupViewClickLisenter(OnClickListener listener) {
		mDumyGroupViewClickLisenter = listener;
	}
	
	public void setOnScrollListener(LocalOnScrollListener l) {
		this.mOnScrollListener = l;
	}
	
	private boolean mForceHideDumyGroupItem = false;
	/**
	 * 强制隐藏groups的view
	 * @param bHide
	 */
	public void setForceHideDumyGroupItem(boolean bHide) {
		mForceHideDumyGroupItem = bHide;
	}
	
	/**
	 * Set the pinned group view when scolling the listview
	 * 
	 * @param view
	 */
	public void setDumyGroupView(View view) {
		mDumyGroupView = view;

		if (mDumyGroupView != null) {
			mDumyGroupView.setVisibility(View.GONE);
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = (WXExpandableListViewAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mDumyGroupView != null) {
			measureChild(mDumyGroupView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mDumyGroupView.getMeasuredWidth();
			mHeaderViewHeight = mDumyGroupView.getMeasuredHeight();
		}
	}

	private int mOldState = -1;
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		long flatPostion = getExpandableListPosition(getFirstVisiblePosition());
		int groupPos = ExpandableListView.getPackedPositionGroup(flatPostion);
		int childPos = ExpandableListView.getPackedPositionChild(flatPostion);
		if (groupPos >= 0 && mAdapter != null) {
			int state = getDumyGroupViewState(groupPos, childPos);
			if (mDumyGroupView != null && mAdapter != null && state != mOldState) {
				// configure dumy global header
				mOldState = state;
				mDumyGroupView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			} 
			configureDumyGroupView(groupPos, childPos);
		}
	}

	private void configureDumyGroupView(int groupPosition, int childPosition) {
		if (mDumyGroupView != null && mAdapter != null && groupPosition >= 0) {
			int state = getDumyGroupViewState(groupPosition, childPosition); // 0 group,1childrenItem 
			// 2 lastchildernitem
			switch (state) {
			case PINNED_HEADER_GONE: {
				mHeaderVisible = false;
				break;
			}
			case PINNED_HEADER_VISIBLE: {
				mAdapter.configureDumyGroupView(mDumyGroupView, groupPosition, childPosition, MAX_ALPHA);
				mDumyGroupView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				mDumyGroupView.requestLayout();
				mDumyGroupView.invalidate();
				mHeaderVisible = true;
				break;
			}
			case PINNED_HEADER_PUSHED_UP: { // 2
				View firstView = getChildAt(0);
				if (firstView != null) {
					int bottom = firstView.getBottom();
					int headerHeight = mDumyGroupView.getHeight();
					int y;
					int alpha;

					// config group apears
					if (bottom < headerHeight && headerHeight > 0) {
						y = (bottom - headerHeight);
						alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
					} else {
						y = 0;
						alpha = MAX_ALPHA;
					}
					mAdapter.configureDumyGroupView(mDumyGroupView, groupPosition, childPosition, alpha);
					if (mDumyGroupView.getTop() != y) {
						mDumyGroupView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
					}
					mHeaderVisible = true;
				}
				break;
			}
			}
			if (mForceHideDumyGroupItem) {
				mHeaderVisible = false;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible == false) {
			if (mDumyGroupView != null) {
				mDumyGroupView.setVisibility(View.GONE);
			}
		} else {
			drawChild(canvas, mDumyGroupView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int pointCount = ev.getPointerCount();
		
		if (mHeaderVisible) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = ev.getX();
		            mDownY = ev.getY();
		            if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
		            	return true; 
		            }
		            break;
				case MotionEvent.ACTION_UP:
					float curX = ev.getX();
		            float curY = ev.getY();
		            float offsetX = Math.abs(curX - mDownX);
		            float offsetY = Math.abs(curY - mDownY);
		            if (curX <= mHeaderViewWidth && curY <= mHeaderViewHeight // curXY值在group view的范围里边
		                    && offsetX <= FINGER_WIDTH && offsetY <= FINGER_WIDTH) { // 坐标的差值没有超过范围
		            	long flatPos = getExpandableListPosition(getFirstVisiblePosition());
		            	int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
		            	Log.i("Dumy", " onTouchEvent " + groupPos);
		            	collapseGroup(groupPos);
		            	setSelectedGroup(groupPos);
		            	if (mDumyGroupViewClickLisenter != null) {
		            		mDumyGroupViewClickLisenter.onClick(mDumyGroupView);
		            	}
		            	
		            	return true;
		            }
		            break;
			}
		}

		boolean res = true;
		if (pointCount < 1) {
			res = false;
		} else {
			try{
				res = super.onTouchEvent(ev);
			} catch (ArrayIndexOutOfBoundsException e) {
				com.alibaba.wireless.core.util.Log.e("setting", "ArrayIndexOutOfBoundsException");
			} 
		}
		
		return res;
	}

	private int getDumyGroupViewState(int groupPosition, int childPosition) {
		int state = PINNED_HEADER_GONE;
		if (mAdapter != null) {
			int childCount = mAdapter.getChildrenCount(groupPosition);
			if (childPosition == childCount - 1) {
				state = PINNED_HEADER_PUSHED_UP;
			} else if (childPosition == -1 && !isGroupExpanded(groupPosition)) {
				state = PINNED_HEADER_GONE;
			} else {
				state = PINNED_HEADER_VISIBLE;
			}
		}
		return state;
	}

	public static interface WXExpandableListViewAdapter {
		void configureDumyGroupView(View groupView, int groupPosition, int childPosition, int alpha);
		int getChildrenCount(int groupPosition);
	}
	
	public interface LocalOnScrollListener {
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount, int groupPosition, int childPosition);

		public void onScrollStateChanged(AbsListView view, int scrollState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem != 0 || visibleItemCount != 0 || totalItemCount != 0) {
			long flatPos = getExpandableListPosition(firstVisibleItem);
			int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
			int childPosition = ExpandableListView.getPackedPositionChild(flatPos);

			configureDumyGroupView(groupPosition, childPosition);
			if (firstVisibleItem == 0) {
				// no pinned group header while the list is at its top
				mHeaderVisible = false;
			}
			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, groupPosition, childPosition);
			}
		} else {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 0, 0);
			}
		}
	}
}
