/*
 * Handler callback that reads a Bitmap stored under the "bitmap" key of a message's data Bundle
 * and shows it in the ImageView given at construction.
 */
package com.alibaba.wireless.wangwang.ui2.detail.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class GaussianHandlerCallBack implements Handler.Callback  {

	private ImageView mBgView;
	
	public GaussianHandlerCallBack(ImageView v) {
		this.mBgView = v;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Bitmap resultBitmap = (Bitmap) msg.getData().getParcelable("bitmap");
		mBgView.setImageDrawable(new BitmapDrawable(resultBitmap));
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
