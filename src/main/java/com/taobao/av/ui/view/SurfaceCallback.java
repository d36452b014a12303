/*
 * Builds the view's player when its surface appears and stops it when the surface goes, keeping
 * mSurfaceCreated in step.
 */
package com.taobao.av.ui.view;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback{

	TBIndividualVideoView view;
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Set before initVideoView, which returns early while the holder is null.
		view.mSurfaceHolder = holder;
		view.initVideoView();
		view.mSurfaceCreated = true;
		if(view.mOnSurfaceCreatedListener != null){
			view.mOnSurfaceCreatedListener.OnSurfaceCreated();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		view.mSurfaceHolder = null;
		view.stopVideo();
		view.mSurfaceCreated = false;
	}
}
