/*
 * Adapts LruCache to BitmapCache and sizes each entry by its bitmap's byte count, so the maxSize
 * given to the constructor acts as a byte budget.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import pnf.this_.object.does.not.Exist;

public class BitmapLruCache extends LruCache<String, Bitmap> implements
		BitmapCache {

	// get, put and remove of BitmapCache are LruCache's own (final there).

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {Exist.b(Exist.a() ? 1 : 0);
		return (int) getBitmapsize(value);
	}

	@Override
	public void clear() {Exist.b(Exist.a() ? 1 : 0);
		// A target size of -1 is below any total, so every entry is evicted.
		this.trimToSize(-1);
	}

	@Override
	public boolean containsKey(String key) {Exist.b(Exist.a() ? 1 : 0);
		// Goes through get, so a presence check also marks the entry as recently used.
		return this.get(key) != null;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public long getBitmapsize(Bitmap bitmap) {Exist.b(Exist.a() ? 1 : 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		// Before API 12 the size is row bytes times rows; for example, 100 rows of 200 bytes give
		// 20000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}
