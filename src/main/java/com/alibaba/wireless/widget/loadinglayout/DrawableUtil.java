/*
 * Composes loading bitmaps that reveal a cover drawable from the bottom up over a back drawable,
 * with the revealed height chosen by the caller. getLoadingBitmap looks the height up in a
 * byte-sized LRU cache. When that entry is missing or recycled, it calls cacheDrawable to render
 * and store a bitmap.
 */
package com.alibaba.wireless.widget.loadinglayout;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

public class DrawableUtil {

    private Drawable backDrawable;
    private Drawable coverDrawable;
    /**
     * Cache budget in bytes (4 MiB), since sizeOf below counts each bitmap by its byte count
     * rather than by entries.
     */
    int cacheSize = 4 * 1024 * 1024;
    private LruCache<Integer, Bitmap> bitmapLruCache = new LruCache<Integer, Bitmap>(cacheSize) {
        @SuppressLint("NewApi")
        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public DrawableUtil(Drawable backDrawable, Drawable coverDrawable) {
        this.backDrawable = backDrawable;
        this.coverDrawable = coverDrawable;
    }

    private Bitmap cacheDrawable(int height) {
        Bitmap desBitmap;
        Canvas desCanvas;
        int drawableWidth = coverDrawable.getIntrinsicWidth();
        int drawableHeight = coverDrawable.getIntrinsicHeight();
        // Any opacity other than -1 keeps an alpha channel with ARGB_8888; otherwise the smaller
        // RGB_565 config is used.
        Bitmap.Config config = (coverDrawable.getOpacity() != -1) ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        desBitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, config);
        desCanvas = new Canvas(desBitmap);
        if (height >= drawableHeight) {
            coverDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
            coverDrawable.draw(desCanvas);
        } else {
            backDrawable.setBounds(0, 0, backDrawable.getIntrinsicWidth(), backDrawable.getIntrinsicHeight());
            backDrawable.draw(desCanvas);
            // A zero or negative height leaves only the back drawable and skips createBitmap,
            // which rejects a non-positive height.
            if (height > 0) {
                Bitmap coverBitmap = Bitmap.createBitmap(drawableWidth, height, config);
                Canvas coverCanvas = new Canvas(coverBitmap);
                // Bounds are shifted up so only the bottom height rows of the cover fall into the
                // strip. For example, with a cover 100 px tall and height 30, the bounds span -70
                // to 30, the strip holds cover rows 70 to 99, and it is drawn at y 70 of the
                // result.
                coverDrawable.setBounds(0, height - drawableHeight, drawableWidth, height);
                coverDrawable.draw(coverCanvas);
                desCanvas.drawBitmap(coverBitmap, 0, desBitmap.getHeight() - coverBitmap.getHeight(), null);
                coverBitmap.recycle();
            }
        }
        bitmapLruCache.put(height, desBitmap);
        return bitmapLruCache.get(height);
    }

    public Bitmap getLoadingBitmap(int height) {
        Bitmap desBitmap = bitmapLruCache.get(height);
        if (desBitmap == null || desBitmap.isRecycled()) {
            desBitmap = cacheDrawable(height);
        }
        return desBitmap;
    }
}
