/*
 * Header view for a pull-to-refresh list that starts a GifView while the user pulls and stops it
 * on reset; the remaining RefreshBaseView callbacks do nothing.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.alibaba.wireless.microsupply.widget.R;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RecyclerRefreshView extends RefreshBaseView {
	private GifView gifView;

	public RecyclerRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecyclerRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerRefreshView(Context context) {
		super(context);
	}

	@Override
	public void pulling(int position) {
	}

	@Override
	public void reset() {
		// The GifView is looked up by recycler_gif_view among this view's descendants and cached.
		// If it is not found yet, the call does nothing and the lookup is retried on the next
		// call.
		if(null == gifView) {
			gifView = (GifView) this.findViewById(R.id.recycler_gif_view);
		}
		if(null != gifView) {
			gifView.stopGif();
		}
	}

	@Override
	public void pullToRefresh() {
		if(null == gifView) {
			gifView = (GifView) this.findViewById(R.id.recycler_gif_view);
		}
		if(null != gifView) {
			gifView.startGif();
		}
	}

	@Override
	public void refreshing() {

	}

	@Override
	public void releaseToRefresh() {

	}

	@Override
	public void setPullLabel(String pullLabe) {
	}

	@Override
	public void setRefreshingLabel(String refreshingLabel) {
	}

	@Override
	public void setReleaseLabel(String releaseLabel) {
	}
}
