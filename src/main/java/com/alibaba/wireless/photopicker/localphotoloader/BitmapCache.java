/*
 * Declares a string-keyed bitmap cache with lookup, insert, removal, full clear and a presence
 * check.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

import android.graphics.Bitmap;

public interface BitmapCache {

	public Bitmap get(String key);

	public Bitmap put(String key, Bitmap bitmap);

	public Bitmap remove(String key);

	public void clear();

	public boolean containsKey(String key);
}
