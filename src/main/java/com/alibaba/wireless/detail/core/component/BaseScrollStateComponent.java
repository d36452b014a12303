/*
 * Component that tracks where its own row sits inside a scrolling RecyclerView or ListView. init
 * records the container and the row position. On each onScroll the container's current layout
 * becomes either the row's top offset in pixels or a negative marker value, which is handed to
 * onScrollInternal for subclasses.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public abstract class BaseScrollStateComponent<T extends ComponentData> extends BaseComponet<T> implements IScrollStateComponent {

	protected ViewGroup mContainer;
	protected int mPosition;

	public BaseScrollStateComponent(Context context) {
		super(context);
	}

	@Override
	public void init(ViewGroup container, int position) {
		mContainer = container;
		mPosition = position;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContainer = null;
	}

	@Override
	public void onScroll(int scrollY) {
		// The scrollY argument is not used; the offset is recomputed from the container's visible
		// range, and other container types are ignored.
		if (mContainer instanceof RecyclerView) {
			onScrollInternal(computeRecyclerViewOffset((RecyclerView) mContainer, mPosition));
		} else if (mContainer instanceof ListView) {
			onScrollInternal(computeListViewOffset((ListView) mContainer, mPosition));
		}
	}

	private int computeRecyclerViewOffset(RecyclerView recyclerView, int position) {
		if (position < 1) {
			return -100000;
		}
		// Assumes the RecyclerView uses a LinearLayoutManager; any other layout manager makes this
		// cast throw.
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int first = layoutManager.findFirstCompletelyVisibleItemPosition();
		int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
		int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
		if (first == -1) {
			return -100000;
		}
		if (lastVisibleItem < position) {
			return -200000;
		}
		if (firstVisibleItem > position) {
			return -3000000;
		}
		if (position >= firstVisibleItem && position <= lastVisibleItem) {
			// Children are indexed from the first visible item, so with items 3 to 7 visible,
			// position 5 reads child 2 and returns its top.
			View child = layoutManager.getChildAt(position - firstVisibleItem);
			if (child != null) {
				return child.getTop();
			}
		}
		return -100000;
	}

	private int computeListViewOffset(ListView listView, int position) {
		if (position < 1) {
			return -100000;
		}
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		if (last < position) {
			return -200000;
		}
		if (first > position) {
			return -3000000;
		}
		if (position >= first && position <= last) {
			View child = listView.getChildAt(position-first);
			if (child != null) {
				int top =  child.getTop();
				// With a positive correction the row counts as not yet reached while its top lies
				// below it: top 50 with correction 30 gives -200000, while top 20 gives 20 - 30 =
				// -10.
				int correction = getCorrection();
				if (correction > 0) {
					if (top > correction) {
						return -200000;
					} else {
						top += -correction;
					}
				}
				return top;
			}
		}
		return -100000;
	}

	protected int getCorrection() {
		return 0;
	}

	protected void onScrollInternal(int customScroll) {

	}

}
