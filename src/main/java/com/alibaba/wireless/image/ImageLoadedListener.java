/*
 * Callback that receives a loaded Bitmap to use as a parent's background.
 */
package com.alibaba.wireless.image;

import android.graphics.Bitmap;

public interface ImageLoadedListener {
	public void updateParentBackground(Bitmap bmp);
}
