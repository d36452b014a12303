package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps (heads, thumbnails) the kit shows, kept by key within an eighth of the heap.
 */
public class IMBitmapCache {

    private static final LruCache<String, Bitmap> sCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static Bitmap get(String key) {
        return sCache.get(key);
    }

    public static void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            sCache.put(key, bitmap);
        }
    }

    /** Drops every kept bitmap (the account logged out or memory runs low). */
    public static void recycleCache() {
        sCache.evictAll();
    }
}
